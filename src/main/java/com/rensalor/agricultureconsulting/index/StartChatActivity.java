/*
 * Lets a logged-in user describe a problem to an expert, attach up to three photos from the camera
 * or gallery, create a consultation order on the server, and then open a private chat with that
 * expert through the RongIM library. Intent extras supply the expert's account, ids, name and
 * type. The input text and the uploaded photo ids feed createOrder. On success, createOrder either
 * registers the expert as a free expert (type "4") and then starts the chat, or starts the chat
 * directly. Photos live in two lists kept in step: the static Bimp.drr of picture entities and
 * uploadImages of bitmaps, which carries an extra placeholder at index 0, so the two stay offset
 * by one. Upload results come back through mHandler, and the message for the last index triggers
 * createOrder.
 */
package com.rensalor.agricultureconsulting.index;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.contoller.base.AddFreeExpertController;
import com.rensalor.agricultureconsulting.dialog.DialogUtil;
import com.rensalor.agricultureconsulting.index.module.IllnessImageBean;
import com.rensalor.agricultureconsulting.model.LoginUserEntity;
import com.rensalor.agricultureconsulting.model.OrderPicsEntity;
import com.rensalor.agricultureconsulting.model.RongYunUserEntity;
import com.rensalor.agricultureconsulting.model.UploadFileIml;
import com.rensalor.agricultureconsulting.util.BaseAsyncHttpResponseHandler;
import com.rensalor.agricultureconsulting.util.Bimp;
import com.rensalor.agricultureconsulting.util.BitmaptTools;
import com.rensalor.agricultureconsulting.util.HttpService;
import com.rensalor.agricultureconsulting.util.RestClient;
import com.rensalor.agricultureconsulting.util.String2Model;
import com.rensalor.agricultureconsulting.util.ThreadPool;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.base.utils.StringUtils;
import com.rensalor.base.utils.ViewUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartChatActivity extends BaseTempleActivity implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in setContentView and stay null until then, so
     * initView and initListener rely on it having run first.
     */
    @Bind(R.id.top_back)
    LinearLayout back;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.mgv_photo)
    GridView mgv_photo;
    @Bind(R.id.edt_input)
    EditText edt_input;
    @Bind(R.id.bt_bottom_consult)
    Button bt_bottom_consult;
    @Bind(R.id.tv_up_user_photo)
    TextView tv_up_user_photo;
    /**
     * Holds the application context, not the activity; it is used for the inflater and for toasts.
     */
    private Context context;
    private LayoutInflater inflater;
    private GridAdapter adapter;
    /**
     * Expert id from the "userId" extra, defaulting to 0; it is used only for the add-free-expert
     * request.
     */
    private int mExpertId;
    /**
     * Request codes that onActivityResult uses to tell a camera capture (15) from a gallery pick
     * (11).
     */
    private final static int TAKE_PICTURE = 15;
    private final static int PHOTO_PIC = 11;
    /**
     * Id from the "atfUserId" extra; it is sent as atfUserId1 in the order and appended to the
     * chat title.
     */
    private int atfUserId;
    /**
     * Expert's chat account from the "acount" extra. It is both the order's expertAccount and the
     * RongIM target id for every message startChat sends.
     */
    private String acount = "";
    private String expertName;
    /**
     * The value "4" routes a created order through addMyFreeExpert before the chat opens; any
     * other value, including null, starts the chat directly.
     */
    private String type = "";
    RongYunUserEntity rongYunUser;
    LoginUserEntity loginInfo;
    String Token = "";
    /**
     * Fixed file name on external storage that each camera capture is written to.
     */
    String PHOTO_FILE_NAME = "temp_photo.jpg";
    private final String UPLOAD_HEAD_ICON_EXCEPTION_MESSAGE = "上传头像失败！";
    private String path = "";

    @Override
    public void setContentView() {
        // Binding must follow setContentView so the layout's views exist for the lookups.
        setContentView(R.layout.activity_start_chat);
        ButterKnife.bind(this);
        context = getApplication();
        rongYunUser = UserInfoUtil.getRongYunUserInfo(this);
        loginInfo = UserInfoUtil.getUserInfo(this);
        // When the token is empty, no connection is attempted; of the connection callbacks, only
        // success is logged.
        Token = UserInfoUtil.getRongYunUserInfo(this).getToken();
        try {
            if (!StringUtils.StringIsEmpty(Token)) {
                RongIM.connect(Token, new RongIMClient.ConnectCallback() {
                    /**
                     * Token 错误。可以从下面两点检查
                     * 1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token
                     * 2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
                     */
                    @Override
                    public void onTokenIncorrect() {

                    }

                    /**
                     * 连接融云成功
                     *
                     * @param userid 当前用户 id
                     */
                    @Override
                    public void onSuccess(String userid) {
                        SystemPrint.i("gwf", "连接融云成功");
                    }

                    /**
                     * 连接融云失败
                     *
                     * @param errorCode 错误码
                     */
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        topTitle.setText(R.string.start_chat_top_title);
        ViewUtils.setVisible(back);
        // Bimp.drr is static, so photos queued on an earlier visit would still be present; they
        // are cleared and the counters reset before this screen starts.
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            Bimp.drr.clear();
            Bimp.max = 0;
            Constant.PIC_MAX_NUM = 3;
        }
        inflater = LayoutInflater.from(context);
        // Index 0 of uploadImages is this launcher-icon placeholder, never displayed as a photo;
        // the grid, the delete listener and startChat all offset past it.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        uploadImages.add(bmp);
        adapter = new GridAdapter();
        mgv_photo.setAdapter(adapter);
        // Shows the empty-photos hint, since only the placeholder is in the list.
        adapter.update();


    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        bt_bottom_consult.setOnClickListener(this);
        mgv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogUtil.getInstance(StartChatActivity.this).showDialogDeletePhoto(new MyDialogDeletePhotoListener(position));

            }
        });
    }


    @Override
    public void initIntent() {
        try {
            // Missing int extras become 0 and missing string extras null, so acount, expertName
            // and type may be null.
            mExpertId = getIntent().getIntExtra("userId", 0);
            acount = getIntent().getStringExtra("acount");
            expertName = getIntent().getStringExtra("expert_name");
            atfUserId = getIntent().getIntExtra("atfUserId", 0);
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_bottom_consult:
                if (UserInfoUtil.isLogin(this)) {
                    // Only the trimmed text is checked here. createOrder then requires at least
                    // two characters of the untrimmed text, so " a" passes both checks.
                    boolean isEmploy = StringUtils.StringIsEmpty(edt_input.getText().toString().trim());
                    if (isEmploy) {
                        ToastUtils.shows("请输入你要咨询的内容");
                    } else {
                        createOrder();
                    }
                } else {
                    goToLogin();
                }
                break;
            case R.id.top_back:
                // Back closes the screen without creating an order.
                finish();
                break;
        }
    }


    /**
     * Uploads each queued photo with its list index, but only when one to three are queued;
     * nothing is sent for none or for more than three. Results arrive in mHandler through
     * upLoadFile's callbacks.
     */
    public void uploadImageList() {
        String keyStr = UserInfoUtil.getUserInfo(StartChatActivity.this).getKey();
        // A null key becomes the text "null" through encodeQueryValue.
        String actionUrl = "https://www.agri-consult.example/farm-webapi/web/api/common/upload.do?key=" + encodeQueryValue(keyStr);

        if (Bimp.drr != null && Bimp.drr.size() > 0 && Bimp.drr.size() < 4) {
            showDialog("上传中...");
            for (int i = 0; i < Bimp.drr.size(); i++) {
                File fileInfo = new File(Bimp.drr.get(i).getWindowPicUrl());
                SystemPrint.i("gwf", "upLoadFile actionUrl==" + actionUrl);
                upLoadFile(actionUrl, fileInfo, i);
            }
        }
    }

    private ArrayList<String> picIds = new ArrayList<String>();

    /**
     * Percent-encodes a query value as UTF-8; String.valueOf turns null into "null". UTF-8 is
     * always supported on Java platforms, so the raw-text fallback is not expected to run.
     */
    private static String encodeQueryValue(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private void createOrder() {
        // Closes any progress dialog left by the uploads before validating, so a rejected
        // description does not leave it showing.
        dimissDialog();
        String orderDesc = edt_input.getText().toString();
        if (StringUtils.StringIsEmpty(orderDesc) || orderDesc.length() < 2) {
            ToastUtils.getInstance(this).show("请尽可能清晰描述所碰到的问题(至少2个文字)");
        } else {
            // Joins the uploaded file ids with commas and drops the trailing one: ids 5 and 9 give
            // "5,9". With no uploads, picIds is empty.
            StringBuffer picIds = new StringBuffer();
            if (illnessImageBeans.size() > 0) {
                for (int i = 0; i < illnessImageBeans.size(); i++) {
                    IllnessImageBean imageBean = illnessImageBeans.get(i);
                    picIds.append(imageBean.fileId + ",");
                }
                picIds.deleteCharAt(picIds.lastIndexOf(","));
            } else {
                picIds.append("");
            }
            showDialog("创建工单中，请稍等……");
            String keyStr = UserInfoUtil.getUserInfo(StartChatActivity.this).getKey();
            // Sends all values as GET query parameters. Text values are URL-encoded, while the two
            // numeric ids are appended as they are.
            String url = "https://www.agri-consult.example/farm-webapi/web/api/myOrder/create.do?"
                    + "orderDesc=" + encodeQueryValue(orderDesc)
                    + "&picIds=" + encodeQueryValue(picIds.toString())
                    + "&expertAccount=" + encodeQueryValue(acount)
                    + "&atfUserId1=" + atfUserId
                    + "&userAccount=" + encodeQueryValue(UserInfoUtil.getRongYunUserInfo(this).getAccount())
                    + "&atfUserId=" + loginInfo.getId()+"&key="+encodeQueryValue(keyStr);
            SystemPrint.println("创建工单", url);
            SystemPrint.i("gwf", "create url===" + url);
            RestClient.get(url, new BaseAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, String content) {
                    SystemPrint.i("gwf", "create onSuccess content===" + content);
                    dimissDialog();
                    try {
                        if (!StringUtils.StringIsEmpty(content)) {
                            JSONObject object = new JSONObject(content);
                            String status = object.getString("status");
                            // Status "0" means the order was created, and "1" carries a detail
                            // message to show. Any other status or empty content leaves the user
                            // on this screen. A missing field raises a JSONException, which is
                            // printed and does the same.
                            if (status.equalsIgnoreCase("0")) {
                                if ("4".equals(type)) {
                                    addMyFreeExpert();
                                } else {
                                    startChat();
                                }
                            }
                            if (status.equalsIgnoreCase("1")) {
                                String detail = object.getString("detail");
                                ToastUtils.show(context, "" + detail, Toast.LENGTH_LONG);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int i, Throwable throwable, String content) {
                    Log.i("gwf", "onFailure content===" + content);
                    dimissDialog();
                    ToastUtils.show(context, "创建工单失败，请重新创建", Toast.LENGTH_LONG);

                }
            });
        }
    }

    /**
     * Task id 111 is the one addMyFreeExpert gives AddFreeExpertController, so success of that
     * request opens the chat.
     */
    @Override
    public void succeed(int taskId, JSONObject jObject) {
        super.succeed(taskId, jObject);
        if (taskId == 111) {
            startChat();
        }
    }

    /**
     * Failures and exceptions also open the chat, whatever the task id, so a failed
     * add-free-expert request still leads to the chat.
     */
    @Override
    public void failed(int taskId, JSONObject jObject) {
        super.failed(taskId, jObject);
        startChat();
    }

    @Override
    public void exceptioned(int taskId, String msg) {
        super.exceptioned(taskId, msg);
        startChat();
    }

    @Override
    public void startRequest(int taskId) {
        super.startRequest(taskId);

    }


    /**
     * Sends the add-free-expert request with task id 111; its outcome returns through succeed,
     * failed or exceptioned, and each of these calls startChat.
     */
    private void addMyFreeExpert() {
        String key = UserInfoUtil.getUserInfo(this).getKey();
        new AddFreeExpertController(this, this, 0, 111, mExpertId + "", expertName, key);

    }

    private void startChat() {
        // When the RongIM instance is null, nothing is sent and the screen stays open.
        if (RongIM.getInstance() != null) {
            SystemPrint.i("gwf", UserInfoUtil.getRongYunUserInfo(this).getAccount() + " token:" + UserInfoUtil.getRongYunUserInfo(this).getToken());
            String orderDesc = edt_input.getText().toString();
            // Photos start at index 1, skipping the placeholder; encoding and sending them is
            // handed to ThreadPool.execute rather than done inline here.
            if (uploadImages.size() > 1) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 1; i < uploadImages.size(); i++) {
                            ImageMessage imgMsg = createImageMessage(uploadImages.get(i));
                            sendImageMessage(acount, imgMsg);
                        }
                    }
                });
            }

            if (!StringUtils.StringIsEmpty(orderDesc)) {
                sendMessage(acount, orderDesc);
            }
            // Opens the private chat with the expert account, titled as name, slash, atfUserId,
            // for example "Expert/42"; finish then closes this screen.
            RongIM.getInstance().startPrivateChat(this, acount, expertName + "/" + atfUserId);
            finish();
        }
    }

    /**
     * 上传单张图片，结果交给 mHandler 处理
     */
    public void upLoadFile(String actionUrl, final File filename, final int index) {

        // One Message is shared by all callbacks of this upload, with arg1 set to the file's
        // index. what is 1 when the upload starts, 2 on a status "0" reply with data, 3 when
        // parsing the reply throws, and 4 on failure. mHandler.handleMessage is called directly,
        // so handling runs on the calling thread rather than being queued on the handler.
        final Message msg = new Message();
        msg.arg1 = index;
        HttpService.uploadImageFile(actionUrl, filename, new UploadFileIml() {
            @Override
            public void startUpload() {
                msg.what = 1;
                mHandler.handleMessage(msg);
            }

            @Override
            public void uploadSuccessfully(String result) {
                dimissDialog();
                try {
                    SystemPrint.i("gwf", "upLoadFile======" + result);
                    if (!StringUtils.StringIsEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.has("status")) {
                            String responceCode = jsonObject.getString("status");
                            if (!StringUtils.StringIsEmpty(responceCode)) {
                                if (responceCode.equalsIgnoreCase("0")) {
                                    JSONArray datas = jsonObject.getJSONArray("data");
                                    if (datas != null && datas.length() > 0) {
                                        JSONObject object = datas.getJSONObject(0);
                                        // Only the first element of data is kept; its parsed bean
                                        // supplies the fileId that createOrder joins into picIds.
                                        IllnessImageBean illnessImageBean = String2Model.string2IllnessImageBean(object.toString());
                                        illnessImageBeans.add(illnessImageBean);
                                        // A status other than "0" or empty data leaves what
                                        // unchanged, and mHandler then matches no case.
                                        msg.what = 2;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error is reported as what 3 with the file name in obj.
                    msg.what = 3;
                    msg.obj = filename.getName();
                }
                mHandler.handleMessage(msg);
            }

            @Override
            public void uploadFailure(String result) {
                SystemPrint.e(result);
                dimissDialog();
                msg.what = 4;
                msg.arg2 = index;
                msg.obj = filename.getName();
                mHandler.handleMessage(msg);
            }
        });
    }

    // 待发送的图片，第一项为占位图
    private ArrayList<Bitmap> uploadImages = new ArrayList<Bitmap>();
    /**
     * Parsed results of successful uploads, in the order their replies arrive; createOrder reads
     * their fileIds.
     */
    private ArrayList<IllnessImageBean> illnessImageBeans = new ArrayList<IllnessImageBean>();
    /**
     * Cases 2 and 3 call createOrder when the message for index Bimp.drr.size() - 1 arrives. For
     * example, with three photos that is index 2, so the trigger is the arrival of that index, not
     * a count of finished uploads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int mCountUploaded = msg.arg1;
            int uploadFailureNumber = msg.arg2;
            switch (msg.what) {
                case 2:
                    if (mCountUploaded == Bimp.drr.size() - 1) {
                        createOrder();
                    }

                    break;
                case 3:
                    if (mCountUploaded == Bimp.drr.size() - 1) {
                        createOrder();
                    } else {
                        try {
                            String fileName = (String) msg.obj;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case 4:
                    // A failure dismisses the progress dialog and toasts the failed file's name,
                    // taken from obj.
                    dimissDialog();
                    if (mCountUploaded == Bimp.drr.size() - 1) {
                        if (uploadFailureNumber < Bimp.drr.size() - 1) {
                            createOrder();
                        }
                    }
                    try {
                        String fileName = (String) msg.obj;
                        ToastUtils.show(context, fileName + "上传失败", Toast.LENGTH_LONG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    // 调用照相机拍照
    public void photo() {
        // Capture needs mounted external storage, because the camera is told to write the
        // full-size image to PHOTO_FILE_NAME there; otherwise a no-storage toast appears.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), PHOTO_FILE_NAME)));
            startActivityForResult(intent, TAKE_PICTURE);
        } else {
            Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_PIC:
                OrderPicsEntity pic;
                String pathImage = "";
                if (null != data) {
                    // The picked content URI is resolved to a file path through the MediaStore
                    // DATA column. A URI without an authority leaves pathImage empty, so nothing
                    // is added, and a null cursor ends the method.
                    Uri originalUri = data.getData();
                    if (!TextUtils.isEmpty(originalUri.getAuthority())) {
                        Cursor cursor = getContentResolver().query(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (null == cursor) {
                            return;
                        }
                        cursor.moveToFirst();
                        pathImage =cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                }

                if (!StringUtils.StringIsEmpty(pathImage)) {
                    pic = new OrderPicsEntity();
                    pic.setWindowPicUrl(pathImage);
                    // Both lists grow together, so uploadImages stays one ahead of Bimp.drr
                    // because of its placeholder; the bitmap is a compressed copy made by
                    // BitmaptTools.
                    Bimp.drr.add(pic);
                    uploadImages.add(BitmaptTools.compressImageFromFile(pathImage));
                    adapter.notifyDataSetChanged();
                    adapter.update();
                }
                break;
            case TAKE_PICTURE:
                File tempFile = new File(Environment
                        .getExternalStorageDirectory(), PHOTO_FILE_NAME);
                // A capture is added only when fewer than three photos are queued and the camera
                // reported RESULT_OK; the grid is refreshed either way.
                if (Bimp.drr.size() < 3 && resultCode == RESULT_OK) {
                    OrderPicsEntity pic1 = new OrderPicsEntity();
                    pic1.setWindowPicUrl(tempFile.getAbsolutePath());
                    Bimp.drr.add(pic1);
                    uploadImages.add(BitmaptTools.compressImageFromFile(tempFile.getAbsolutePath()));
                }
                adapter.notifyDataSetChanged();
                adapter.update();


                break;
        }
    }

    /**
     * 本地照片选择拍照对话框
     */
    class MyDialogPhotoListener implements DialogUtil.DialogButtomCallBack {

        /**
         * The top button takes a photo with the camera and the center button picks one from the
         * gallery; both results return to onActivityResult.
         */
        @Override
        public void onTopButtonClick() {
            photo();
        }

        @Override
        public void onButtomClick() {

        }

        @Override
        public void onCenterButtonClick() {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_PIC);

        }

        @Override
        public void onCenter2ButtomClick() {

        }
    }

    /**
     * 照片选择删除对话框
     */
    class MyDialogDeletePhotoListener implements DialogUtil.DialogButtomCallBack {
        /**
         * Index into uploadImages, one more than the photo's index in Bimp.drr because of the
         * placeholder.
         */
        private int mPostion;

        public MyDialogDeletePhotoListener(int postion) {
            mPostion = postion;
        }

        @Override
        public void onTopButtonClick() {
            // Bimp.max is decremented but never drops below 0.
            if (Bimp.max > 0) {
                Bimp.max--;

            } else {
                Bimp.max = 0;
            }
            // With a single photo, index 0 is removed whatever mPostion is. Otherwise the Bimp.drr
            // index is mPostion - 1: the second photo shown has mPostion 2 and is Bimp.drr entry
            // 1.
            if (Bimp.drr.size() == 1) {
                Bimp.drr.remove(0);

            } else if (Bimp.drr.size() > 0) {
                Bimp.drr.remove(mPostion - 1);
            }
            // Removes the matching bitmap; update then shows the hint again if only the
            // placeholder remains.
            uploadImages.remove(mPostion);
            adapter.notifyDataSetChanged();
            adapter.update();
        }

        @Override
        public void onButtomClick() {

        }

        @Override
        public void onCenterButtonClick() {

        }

        @Override
        public void onCenter2ButtomClick() {

        }
    }

    /**
     * Builds the photo grid from uploadImages. Below three photos it shows each photo plus an add
     * cell at the end; at three photos the add cell is dropped.
     */
    public class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With n photos, uploadImages holds n + 1 items. For n = 0 to 2 this gives n + 1 cells
            // (photos plus add); for n = 3 it gives 4 - 1 = 3 cells, all photos.
            return uploadImages.size() < 4 ? uploadImages.size() : uploadImages.size() - 1;

        }

        @Override
        public Object getItem(int position) {
            return uploadImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_image_item, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Sizes 1 to 3 mean zero to two photos. The last position is the add cell, and
            // position p shows uploadImages[p + 1], skipping the placeholder. With two photos,
            // positions 0 and 1 show photos and position 2 adds.
            if (uploadImages.size() >= 1 && uploadImages.size() <= 3) {
                ViewUtils.setVisible(holder.image);
                if (position == uploadImages.size() - 1) {
                    holder.image.setImageResource(R.drawable.add_image_pressed);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The add cell refuses a fourth photo, matching the camera-capture
                            // limit in onActivityResult.
                            if (Bimp.drr.size() < 3) {
                                DialogUtil.getInstance(StartChatActivity.this).showDialogPhoto(new MyDialogPhotoListener());
                            } else {
                                ToastUtils.shows("最多只能上传三张照片");
                            }
                        }
                    });
                } else if (position < uploadImages.size() - 1) {
                    Bitmap bitmap = uploadImages.get(position + 1);
                    holder.image.setImageBitmap(bitmap);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Bimp.drr.size() > 0) {
                                // position + 1 passes the uploadImages index, not the grid
                                // position, to the delete dialog.
                                DialogUtil.getInstance(StartChatActivity.this).showDialogDeletePhoto(new MyDialogDeletePhotoListener(position + 1));
                            }
                        }
                    });
                }
            } else if (uploadImages.size() > 3) {
                // With three photos every cell is a photo, again read one index ahead.
                Bitmap bitmap = uploadImages.get(position + 1);
                holder.image.setImageBitmap(bitmap);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Bimp.drr.size() > 0) {
                            DialogUtil.getInstance(StartChatActivity.this).showDialogDeletePhoto(new MyDialogDeletePhotoListener(position + 1));
                        }
                    }
                });
            }


            return convertView;
        }

        /**
         * The upload hint is visible only while no photo is queued.
         */
        public void update() {
            if (uploadImages.size() == 1) {
                ViewUtils.setVisible(tv_up_user_photo);
            } else {
                ViewUtils.setGone(tv_up_user_photo);
            }

        }
    }

    public final class ViewHolder {
        public ImageView image;
    }

    /**
     * Sends the order text as a private RongIM text message to the given account; the result is
     * only logged.
     */
    private void sendMessage(String account, String content) {
        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, account, TextMessage.obtain(content), "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                SystemPrint.i("gwf", "sendMessage onError=" + errorCode.toString());
            }

            @Override
            public void onSuccess(Integer integer) {
                SystemPrint.i("gwf", "sendMessage onSuccess=" + integer);
            }
        });
    }

    /**
     * Writes the bitmap as a full-quality JPEG and as a thumbnail into the cache directory, then
     * builds an image message from their file URIs. Both names share one nanoTime stamp, so each
     * call gets its own pair of files.
     */
    private ImageMessage createImageMessage(Bitmap bmpSource) {
        long stamp = System.nanoTime();
        File imageFileSource = new File(getCacheDir(), "source" + stamp + ".jpg");
        File imageFileThumb = new File(getCacheDir(), "thumb" + stamp + ".jpg");

        try {
            imageFileSource.createNewFile();
            FileOutputStream fosSource = new FileOutputStream(imageFileSource);
            bmpSource.compress(Bitmap.CompressFormat.JPEG, 100, fosSource);
            fosSource.close();

            //生成略缩图
            Matrix m = new Matrix();
            // Scales to fit a 160 by 160 box while keeping the aspect ratio: an 800 by 600 image
            // scales by 0.2 to 160 by 120.
            m.setRectToRect(new RectF(0, 0, bmpSource.getWidth(), bmpSource.getHeight()),
                    new RectF(0, 0, 160, 160), Matrix.ScaleToFit.CENTER);
            Bitmap bmpThumb = Bitmap.createBitmap(bmpSource, 0, 0, bmpSource.getWidth(),
                    bmpSource.getHeight(), m, true);

            imageFileThumb.createNewFile();
            FileOutputStream fosThumb = new FileOutputStream(imageFileThumb);
            bmpThumb.compress(Bitmap.CompressFormat.JPEG, 60, fosThumb);
            fosThumb.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If writing fails, the exception is printed and the message is still built from the two
        // file URIs.
        ImageMessage imgMsg = ImageMessage.obtain(Uri.fromFile(imageFileThumb), Uri.fromFile(imageFileSource));
        return imgMsg;
    }

    /**
     * Sends the image message as a private message to the given account; attach, progress and
     * result are only logged.
     */
    private void sendImageMessage(String user, ImageMessage imgMsg) {
        RongIM.getInstance().getRongIMClient()
                .sendImageMessage(Conversation.ConversationType.PRIVATE, user, imgMsg, "", "", new RongIMClient.SendImageMessageCallback() {
                    @Override
                    public void onAttached(io.rong.imlib.model.Message message) {
                        SystemPrint.i("gwf", "sendImageMessage onAttached=" + message);
                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                        SystemPrint.i("gwf", "sendImageMessage onError=" + errorCode);
                    }

                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                        SystemPrint.i("gwf", "sendImageMessage onSuccess");
                    }

                    @Override
                    public void onProgress(io.rong.imlib.model.Message message, int i) {
                        SystemPrint.i("gwf", "sendImageMessage onProgress");
                    }
                });
    }

}
