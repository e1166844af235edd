package com.rensalor.agricultureconsulting.model;

/**
 * @ClassName: UploadFileIml
 * @Description: 自定义文件上传接口
 */
public interface UploadFileIml {

	// 开始上传
	public void startUpload();

	// 上传成功
	public void uploadSuccessfully(String result);

	// 上传失败
	public void uploadFailure(String reason);
}
