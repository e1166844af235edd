package com.rensalor.agricultureconsulting.index.module;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**专家指导的图片实体类
 */
public class IllnessImageBean implements Serializable {
    /**图片路径*/
    @JsonProperty
    public String fileUrl;
    /**对应的问题的图片ID*/
    @JsonProperty
    public String fileId;
}
