/*
 * Lets the signed-in user edit their profile and avatar. onCreate loads name, sex and region once.
 * Each onResume reloads the cached avatar and the shipping address. Save sends the form as a GET
 * with URL-encoded values, and a new avatar is taken from the gallery or camera, shown at once,
 * then uploaded as a multipart POST. userId, read once in onCreate, goes into every request;
 * userGernder must be set by the server reply or a checkbox tap before saving; the camera flow
 * needs photoPath to match the path given to the camera.
 */
package com.solmerel.xjzpxun.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.CursorLoader;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.http.utils.ImageUtils;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.DeliveryBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.FileUtils;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.VipUserCache;
import com.solmerel.xjzpxun.view.RoundImageView;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息编辑
 */
public class PersonalInfoEditActivity extends ClickBaseActivity {
    private RoundImageView roundImgEditIcon;
    private Context mContext;
    private EditText etNickName;
    private CheckBox cbMan, cbWoman;
    private TextView tvLocalExam, tvShippingAddress;
    /**
     * userGernder stays null until the profile request returns a sex or a gender checkbox is
     * tapped, and uploadUserInfo will not save while it is empty.
     */
    private String userId, phone, userGernder;//用户id 用户手机号 用户性别
    /**
     * Both request codes are matched in onActivityResult to tell a gallery pick from a camera
     * shot.
     */
    private final int REQUEST_GALLERY = 100;//相册
    private final int REQUEST_CAMERA = 101;//照相
    /**
     * Must be the same file the take-photo handler passes as EXTRA_OUTPUT, because
     * onActivityResult reads the captured photo back from this path rather than from the returned
     * intent.
     */
    private String photoPath = Environment.getExternalStorageDirectory() + "/slznCamera.jpg";//相机照片的保存路径
    /**
     * Used only for the avatar upload; every other request goes through OkHttpUtils.
     */
    private OkHttpClient client = new OkHttpClient();
    /**
     * Divides both sides of a camera photo for the on-screen preview, e.g. 4000x3000 becomes
     * 800x600; the uploaded file is not scaled by this value.
     */
    private static final int SCALE = 5;// 照片缩小比例
    /**
     * Null until the shipping request succeeds; the address row passes it on as it stands, so it
     * is still null if that request has not returned.
     */
    private DeliveryBean deliveryBean;//获取之后的收货信息

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // userId and phone are read before initView and initUserInfo because the account label
        // shows phone and the profile URL needs userId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfo_edit_layout);
        mContext = this;
        userId = VipUserCache.getUserId(mContext);
        phone = VipUserCache.getPhone(mContext);
        initView();
        // The profile is fetched only here, while initShippingData runs from onResume, which also
        // follows this first create.
        initUserInfo();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null); //状态栏透明
    }

    /**
     * Binds the views; the back, save, avatar, gender and two row listeners all route to this
     * activity's onClick.
     */
    private void initView() {
        //返回
        ImageView img_infoEdit_back = findViewById(R.id.img_infoEdit_back);
        img_infoEdit_back.setOnClickListener(this);
        //保存
        TextView tv_infoEditSave = findViewById(R.id.tv_infoEditSave);
        tv_infoEditSave.setOnClickListener(this);

        roundImgEditIcon = findViewById(R.id.roundImg_editIcon);
        roundImgEditIcon.setOnClickListener(this);
        etNickName = findViewById(R.id.et_nickName);
        cbMan = findViewById(R.id.cb_man);
        cbWoman = findViewById(R.id.cb_woman);
        RelativeLayout rl_local_exam = findViewById(R.id.rl_local_exam);
        rl_local_exam.setOnClickListener(this);
        tvLocalExam = findViewById(R.id.tv_localExam);
        TextView tvAccount = findViewById(R.id.tv_account);
        //收货地址
        RelativeLayout rl_shippingAddress = findViewById(R.id.rl_shippingAddress);
        rl_shippingAddress.setOnClickListener(this);
        tvShippingAddress = findViewById(R.id.tv_shippingAddress);
        // With no cached phone the account label keeps its layout text.
        if (!StringUtils.isEmpty(phone)) {
            tvAccount.setText(phone);
        }

        // The checkboxes get click listeners so onClick can keep exactly one checked and record
        // the chosen gender.
        cbMan.setOnClickListener(this);
        cbWoman.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this on every resume shows an address edited in ShippingAddressActivity and an
        // avatar URL cached by an upload.
        initShippingData();
    }


    /**
     * 获取用户信息
     */
    private void initUserInfo() {
        // userId fills the format placeholder of Constants.Get_UserInfo; a failed request is only
        // logged and leaves the form as laid out.
        String getInfoUrl = String.format(Constants.Get_UserInfo, userId);
        OkHttpUtils.get().url(getInfoUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    if (!StringUtils.isEmpty(response)) {
                        JSONObject obj = new JSONObject(response);
                        // optBoolean gives false when "status" is missing, so a reply without it
                        // leaves every field untouched.
                        boolean status = obj.optBoolean("status");
                        if (status) {
                            JSONObject data = obj.optJSONObject("data");
                            String name = data.optString("name");
                            String sex = data.optString("sex");
                            String region = data.optString("region");
                            if (!StringUtils.isEmpty(name)) {
                                etNickName.setText(name);
                            }
                            if (!StringUtils.isEmpty(sex)) {
                                // Any non-empty sex other than "男" checks the woman box, so only
                                // that exact value selects man.
                                if ("男".equals(sex)) {
                                    cbMan.setChecked(true);
                                    cbWoman.setChecked(false);
                                } else {
                                    cbMan.setChecked(false);
                                    cbWoman.setChecked(true);
                                }
                                // Keeping the server value lets the user save without touching the
                                // checkboxes and still pass the gender check.
                                userGernder = sex;
                            }
                            if (!StringUtils.isEmpty(region)) {
                                tvLocalExam.setText(region);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取用户收货地址
     */
    private void initShippingData() {
        // The cached icon URL is the one uploadUserIcon stores on success, so the next resume
        // shows the uploaded avatar.
        String userIconUrl = VipUserCache.getUserIcon(mContext); //头像url
        if (userIconUrl != null) {
            ImageUtils.displayImage(userIconUrl, roundImgEditIcon, R.drawable.default_user_icon);
        }
        String shippingAddURL = String.format(Constants.Get_ShippingAdd_URL, userId);
        OkHttpUtils.get().url(shippingAddURL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("info", "Get_ShippingAdd_URL==" + response);
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Unlike initUserInfo, getBoolean and getJSONObject throw when the key is
                        // missing, which lands in the catch below and leaves the address text
                        // unchanged.
                        boolean status = obj.getBoolean("status");
                        if (status) {
                            JSONObject data = obj.getJSONObject("data");
                            // fastjson maps the "data" object onto DeliveryBean, whose delivery
                            // address fills the row.
                            deliveryBean = JSON.parseObject(data.toString(), DeliveryBean.class);
                            if (deliveryBean != null) {
                                tvShippingAddress.setText(deliveryBean.getDeliveryAddress());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The soft keyboard is closed on every click before dispatch, so leaving the nickname
        // field always hides it.
        AppUtils.closeSoftKeyboard(mContext, etNickName);
        switch (view.getId()) {
            case R.id.img_infoEdit_back:
                finish();
                break;
            case R.id.tv_infoEditSave://保存个人信息
                uploadUserInfo();
                break;
            case R.id.roundImg_editIcon: //选择头像
                showSelectPortrait();
                break;
            case R.id.cb_man:
                // A CheckBox toggles itself before this runs, so tapping the already-checked box
                // would uncheck it; forcing both states keeps exactly one selected.
                cbMan.setChecked(true);
                cbWoman.setChecked(false);
                userGernder = "男";
                break;
            case R.id.cb_woman:
                cbWoman.setChecked(true);
                cbMan.setChecked(false);
                userGernder = "女";
                break;
            case R.id.rl_local_exam://选择所在地
                showLocalAddress();
                break;
            case R.id.rl_shippingAddress://收货地址
                // The shipping screen gets the current bean so it can start from the loaded
                // address.
                Intent intent = new Intent(mContext, ShippingAddressActivity.class);
                intent.putExtra("deliveryBean", deliveryBean);
                startActivity(intent);
                break;
        }
    }

    /**
     * 保存用户信息
     */
    private void uploadUserInfo() {
        // Checks run in order nickname, gender, region; the first empty one shows its toast and
        // nothing is sent.
        String nickName = etNickName.getText().toString();
        String region = tvLocalExam.getText().toString();
        if (StringUtils.isEmpty(nickName)) {
            AppUtils.showToast(mContext, "昵称不能为空");
        } else if (StringUtils.isEmpty(userGernder)) {
            AppUtils.showToast(mContext, "性别不能为空");
        } else if (StringUtils.isEmpty(region)) {
            AppUtils.showToast(mContext, "报考地不能为空");
        } else {
            // With no userId no request is made and no message is shown.
            if (!StringUtils.isEmpty(userId)) {
                // Nickname and region are passed through Uri.encode because they can hold Chinese
                // text and spaces, e.g. the region "北京市  昌平区" is sent percent-encoded with each
                // space as %20; the gender value is inserted as is.
                String uploadUserInfo = String.format(Constants.UpdateUserInfo_URL, Uri.encode(nickName), userGernder, Uri.encode(region), userId);
                OkHttpUtils.get().url(uploadUserInfo).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                boolean status = obj.optBoolean("status");
                                if (status) {
                                    // Only a true status caches the new nickname and closes the
                                    // screen; a false one leaves the form open with a failure
                                    // toast.
                                    VipUserCache.setNickName(mContext, nickName);
                                    AppUtils.showToast(mContext, "设置成功");
                                    finish();
                                } else {
                                    AppUtils.showToast(mContext, "设置失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled request, gallery or camera, returns here with a toast before the request
        // code is checked.
        if (resultCode == RESULT_CANCELED) {
            AppUtils.showToast(mContext, "取消操作");
            return;
        }
        Bitmap bitmap;
        switch (requestCode) {
            case REQUEST_GALLERY://相册
                // A gallery result without an intent is ignored.
                if (data != null) {
                    String picturePath = "";
                    // Intent.getScheme returns the scheme of the picked URI: a file URI already
                    // holds the path, while a content URI is resolved to a file path through the
                    // MediaStore DATA column. Any other scheme leaves picturePath empty.
                    if ("file".equals(data.getScheme())) {
                        picturePath = data.getData().getPath();
                    } else if ("content".equals(data.getScheme())) {
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Uri uri = data.getData();
                        CursorLoader cursorLoader = new CursorLoader(mContext, uri, projection, null, null, null);
                        // loadInBackground is called directly here, so the query runs
                        // synchronously on the calling thread.
                        Cursor cursor = cursorLoader.loadInBackground();
                        cursor.moveToFirst();
                        picturePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                        cursor.close();
                    }
                    bitmap = BitmapFactory.decodeFile(picturePath);
                    roundImgEditIcon.setImageBitmap(bitmap);//这是给 ImageView 设置 相册选取的图片
                    // The unscaled path is uploaded; uploadIcon handles the compression.
                    uploadIcon(picturePath);
                }
                break;
            case REQUEST_CAMERA://照相
                // The camera wrote its photo to photoPath, so success is judged by that file
                // existing rather than by the returned intent.
                File photoFile = new File(photoPath);//相机照片路径
                if (photoFile.exists()) {
                    Bitmap bm = BitmapFactory.decodeFile(photoPath);
                    // A reduced copy is made for display, e.g. 3000x2000 shrinks to 600x400 with
                    // SCALE 5, and the full bitmap is recycled right after to free its memory.
                    Bitmap newBitmap = ImageUtils.zoomBitmap(bm, bm.getWidth() / SCALE, bm.getHeight() / SCALE);
                    bm.recycle();
                    roundImgEditIcon.setImageBitmap(newBitmap);//这是给 ImageView 设置 拍照的图片（缩小之后的）
                    // The upload reads the full-size file from disk, not the scaled bitmap.
                    uploadIcon(photoPath);
                }
                break;
            case 122:
                String nickName = VipUserCache.getNickName(mContext);
                if (!StringUtils.isEmpty(nickName)) {

                }
                break;
        }
    }

    /**
     * 显示所在地
     */
    private void showLocalAddress() {
        // The picker opens on 北京市 / 昌平区 and shows only the province and city columns, without
        // wrap-around scrolling.
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(16)
                .titleTextColor("#333333")
                .backgroundPop(0xa0000000)
                .province("北京市")
                .city("昌平区")
                .textColor(Color.parseColor("#333333"))
                .provinceCyclic(false)
                .onlyShowProvinceAndCity(true)
                .cityCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .build();
        cityPicker.show();
        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份 + 城市
                tvLocalExam.setText(citySelected[0] + "  " + citySelected[1]);
            }

            @Override
            public void onCancel() {
                // Cancelling only shows a toast; the region text stays as it was.
                Toast.makeText(PersonalInfoEditActivity.this, "已取消", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 上传头像方式
     */
    private void showSelectPortrait() {
        // A bottom sheet-style dialog offering cancel, gallery or camera, sized to the full screen
        // width and dismissed by touching outside.
        final Dialog portraitDialog = new Dialog(this, R.style.Translucent_Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_portrait_layout, null);
        portraitDialog.setContentView(view);
        portraitDialog.setCanceledOnTouchOutside(true);
        Window window = portraitDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;//显示在底部
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        portraitDialog.show();

        TextView tv_dialog_selectPortait_cancle = view.findViewById(R.id.tv_dialog_selectPortait_cancle);//取消
        TextView tv_dialog_selectPortait_album = view.findViewById(R.id.tv_dialog_selectPortait_album);//相册
        TextView tv_dialog_selectPortait_takePhoto = view.findViewById(R.id.tv_dialog_selectPortait_takePhoto);//拍照

        tv_dialog_selectPortait_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                portraitDialog.dismiss();
            }
        });

        /**
         * 拍照
         */
        tv_dialog_selectPortait_takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The capture is written to the same file as photoPath so onActivityResult can
                // read it back under REQUEST_CAMERA.
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/slznCamera.jpg")));
                startActivityForResult(intentFromCapture, REQUEST_CAMERA);
                // The dialog is dismissed right after the camera is launched; the result arrives
                // later in onActivityResult.
                portraitDialog.dismiss();
            }
        });
        /**
         * 相册
         */
        tv_dialog_selectPortait_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks from external image storage, handled in onActivityResult under
                // REQUEST_GALLERY.
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery.putExtra("return-data", false);
                startActivityForResult(intentFromGallery, REQUEST_GALLERY); //外界的程序访问ImageColumns.EXTERNAL_CONTENT_URI这个属性所对应的目录，存放用户自己的图片
                portraitDialog.dismiss();
            }
        });
    }

    /**
     * Compresses the picture into Constants.picture_temp with the argument 30 and uploads the
     * compressed file if it was written, otherwise the original file kept in tempFile.
     */
    private void uploadIcon(String picturePath) {
        File tempFile = new File(picturePath);
        String compressImage = FileUtils.compressImage(picturePath, Constants.picture_temp, 30);
        File file = new File(compressImage);
        if (file.exists()) {
            uploadUserIcon(file);
        } else {
            uploadUserIcon(tempFile);
        }
    }

    /**
     * Sends the image as a multipart form POST with the file under "uploadFile" and the user id
     * under "userId", asynchronously through this activity's own client.
     */
    private void uploadUserIcon(File file) {
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uploadFile", file.getName(), fileBody)
                .addFormDataPart("userId", userId)
                .build();
        Request request = new Request.Builder()
                .url(Constants.UPLoadUserIcon_URL)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed upload is only logged; the preview already shown stays and the cached
                // icon URL is unchanged.
                Log.i("info", "ioEx====" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String tempResult = response.body().string();
                Log.i("info", "tempResult====" + tempResult);
                try {
                    JSONObject obj = new JSONObject(tempResult);
                    // A missing "status" or "data" key throws and is caught below, and a false
                    // status or empty URL leaves the cached icon untouched.
                    boolean status = obj.getBoolean("status");
                    String iconUrl = obj.getString("data");
                    if (status && !StringUtils.isEmpty(iconUrl)) {
                        VipUserCache.setUserIcon(mContext, iconUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
