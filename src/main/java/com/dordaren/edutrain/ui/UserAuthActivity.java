/*
 * Lets a user submit real-name authentication photos: the ID card front and the first page of the
 * disability card. Both are shown first from the DisabilityUserModel passed in the "info" extra.
 * Either image can be replaced by a camera capture through TestActivity or by a gallery pick
 * through PhotoUtils, with 1000 used for the ID card and 1001 for the disability card.
 * onActivityResult stores the chosen file path in img1 or img2 and previews it. auth runs
 * isUserValid, then uploads only the newly chosen files with a comma-joined parameter string and
 * finishes when the server answers 10000.
 */
package com.dordaren.edutrain.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.core.ApiUrl;
import com.dordaren.edutrain.entity.BaseData;
import com.dordaren.edutrain.entity.DisabilityUser;
import com.dordaren.edutrain.entity.User;
import com.dordaren.edutrain.utils.OkManager;
import com.dordaren.edutrain.utils.PermissionUtils;
import com.dordaren.edutrain.utils.PhotoUtils;
import com.dordaren.edutrain.utils.StringUtil;
import com.dordaren.edutrain.utils.ToastUtil;
import com.dordaren.edutrain.widget.MyMultiDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证页面
 */
public class UserAuthActivity extends Activity{
    private LinearLayout btnback;
    private RelativeLayout btn_OK;
    private AppContext appContext;
    private OkManager manager;
    private Gson gson = new Gson();
    private ImageView iv_idcard;//身份证正面照
    private ImageView iv_discard;//残疾证正面照
    private ProgressDialog progressDialog;
    /**
     * Profile passed in through "info"; it supplies the existing picture URLs and the text fields
     * that auth sends.
     */
    private DisabilityUser.DisabilityUserModel disModel;
    /**
     * Local path of a newly chosen ID card photo; null until one is picked, and only then
     * uploaded.
     */
    private String img1;
    /**
     * Same as img1, for the disability card.
     */
    private String img2;
    /**
     * Logged-in user from AppContext; its id is the first field of the upload parameter string.
     */
    private User.Users user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (AppContext) getApplication();
        manager = OkManager.getInstance();
        user=appContext.getLoginInfo();
        setContentView(R.layout.activity_user_auth);
        PermissionUtils.initPermission(this);
        initView();
        initData();
    }

    private void initView(){
        findViewById(R.id.iv_backlist).setOnClickListener(mListener);
        btn_OK=(RelativeLayout) findViewById(R.id.rl_user_complete);
        btn_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth();
            }
        });

        // confirm compares the chosen text with these entries, so item[0] means camera and item[1]
        // means gallery.
        final String[] item = { "拍照", "从手机相册选择" };
        //身份证正面照
        iv_idcard=(ImageView)findViewById(R.id.iv_idcard);
        iv_idcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMultiDialog.showListDialog(UserAuthActivity.this, "请上传身份证正面",
                        item, new MyMultiDialog.DialogItemClickListener() {
                            @Override
                            public void confirm(String result) {
                                if (result.equals(item[0])) {
                                    Intent intent=new Intent(UserAuthActivity.this,TestActivity.class);
                                    // 1000 goes both as the request code and as the "code" extra
                                    // that TestActivity returns as its result code.
                                    intent.putExtra("code",1000);
                                    UserAuthActivity.this.startActivityForResult(intent, 1000);
                                } else if (result.equals(item[1])) {
                                    PhotoUtils photoUtils = new PhotoUtils();
                                    photoUtils.startImagePick(UserAuthActivity.this, 1000);

                                }

                            }
                        });
            }
        });

        //残疾证第一面
        iv_discard=(ImageView)findViewById(R.id.iv_discard);
        iv_discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMultiDialog.showListDialog(UserAuthActivity.this, "请上传残疾证第一面",
                        item, new MyMultiDialog.DialogItemClickListener() {
                            @Override
                            public void confirm(String result) {
                                if (result.equals(item[0])) {
                                    Intent intent=new Intent(UserAuthActivity.this,TestActivity.class);
                                    intent.putExtra("code",1001);
                                    UserAuthActivity.this.startActivityForResult(intent, 1001);
                                } else if (result.equals(item[1])) {
                                    PhotoUtils photoUtils = new PhotoUtils();
                                    photoUtils.startImagePick(UserAuthActivity.this, 1001);

                                }

                            }
                        });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnIntent) {
        //拍照页面按返回键时结果码为-2
        if(resultCode==-2){
            return;
        }
        RequestOptions options = new RequestOptions();
        // Previews are limited to 400x250 and fitted inside the view.
        options.override(400,250);
        options.fitCenter();
        // Camera results arrive as result code 1000/1001, which TestActivity echoes from the
        // "code" extra. Gallery picks arrive as request code 1000/1001 with RESULT_OK; a cancelled
        // pick leaves the slot as it was.
        if(resultCode==1000||(requestCode==1000&&resultCode==RESULT_OK)) {
            // Without a "path" extra, the path falls back to PhotoUtils.protraitPath when that
            // file exists; otherwise the slot becomes null.
            String path = imageReturnIntent != null ? imageReturnIntent.getStringExtra("path") : null;
            if (path == null && PhotoUtils.protraitFile.exists()) {
                path = PhotoUtils.protraitPath;
            }
            this.img1 = path;
            Glide.with(UserAuthActivity.this).load(img1).apply(options).into(iv_idcard);
        }
        // Example: a gallery pick for the disability card arrives as request 1001 with RESULT_OK
        // (-1), so only this branch runs; a camera shot for the ID card (request 1000, result
        // 1000) skips it.
        if(resultCode==1001||(requestCode==1001&&resultCode==RESULT_OK)){
            String path = imageReturnIntent != null ? imageReturnIntent.getStringExtra("path") : null;
            if (path == null && PhotoUtils.protraitFile.exists()) {
                path = PhotoUtils.protraitPath;
            }
            this.img2 = path;
            Glide.with(UserAuthActivity.this).load(img2).apply(options).into(iv_discard);
        }

        // Request codes 1 and 2 with RESULT_OK go to PhotoUtils.startActionCrop, code 2 with the
        // returned Intent's data Uri and code 1 with null; 1000 and 1001 match no case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    PhotoUtils.startActionCrop(null, 1);
                    break;
                case 2:
                    Uri uri = imageReturnIntent.getData();
                    PhotoUtils.startActionCrop(uri, 2);
                    break;
            }

        }
    }

    private void initData(){
        Intent intent=getIntent();
        // The launching Intent must carry extras holding "info", since both are dereferenced here
        // and disModel is later read by auth and isUserValid.
        disModel=(DisabilityUser.DisabilityUserModel)intent.getExtras().getSerializable("info");
        RequestOptions options1 = new RequestOptions();
        // Placeholder and error both show the sample card image, so an empty or failing URL still
        // shows a picture.
        options1.placeholder(R.drawable.idcardpic1);
        options1.error(R.drawable.idcardpic1);
        options1.override(400,250);
        options1.fitCenter();
        Glide.with(this).load(disModel.getIdcardpic()).apply(options1).into(iv_idcard);

        RequestOptions options2 = new RequestOptions();
        options2.placeholder(R.drawable.discardpic1);
        options2.error(R.drawable.discardpic1);
        options2.override(400,250);
        options2.fitCenter();
        Glide.with(this).load(disModel.getDisablecardpic()).apply(options2).into(iv_discard);
    }

    private View.OnClickListener mListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_backlist:
                    // Back opens MainActivity and finishes this screen instead of returning to the
                    // previous one.
                    Intent intent=new Intent(UserAuthActivity.this,MainActivity.class);
                    UserAuthActivity.this.startActivity(intent);
                    UserAuthActivity.this.finish();
                    break;
                case R.id.rl_user_complete:
                    auth();
                    break;
            }
        }
    };

    //文件上传
    private void auth(){
        if(isUserValid()) {
            // Indeterminate and not cancelable, so it stays until the server response cancels it.
            progressDialog = ProgressDialog.show(this, null, "正在处理，请稍候...", true, false);
            List<File> fileList = new ArrayList<File>();
            // mark tells the server which files the list holds, in order: "img1", "img2",
            // "img1img2", or empty when only the existing pictures are kept.
            String mark = "";
            if (img1 != null && img1.length() > 0) {
                File img = new File(img1);
                fileList.add(img);
                mark = "img1";
            }
            if (img2 != null && img2.length() > 0) {
                File img = new File(img2);
                fileList.add(img);
                mark += "img2";
            }
            // Commas are stripped from every field so they cannot be mistaken for the separators
            // between the eight fields: user id, real name, disability card, WeChat, QQ, area id,
            // area and mark.
            String param = user.getUser_id().replace(",", "")
                    + "," + disModel.getRealname().replace(",", "")
                    + "," + disModel.getDisablecard().replace(",", "")
                    + "," + disModel.getWechat().replace(",", "")
                    + "," + disModel.getQq().replace(",", "")
                    + "," + disModel.getAreaId().replace(",", "")
                    + "," + disModel.getArea().replace(",", "")
                    + "," + mark;
            // param is URI-encoded as a single query value; code=1001 is fixed for this request.
            manager.sendMultiFile(ApiUrl.PostDisabilityUserInfoData + "?param=" + Uri.encode(param) + "&code=1001", fileList, new OkManager.Fun1() {
                @Override
                public void onResponse(String result) {
                    // 10000 is success; its toast uses the application context, which outlives
                    // this activity as it finishes.
                    BaseData data=gson.fromJson(result, BaseData.class);
                    if(data.getCode()==10000) {
                        ToastUtil.showToast(appContext, data.getMsg());
                        UserAuthActivity.this.finish();
                    }else{
                        ToastUtil.showToast(UserAuthActivity.this, data.getMsg());
                    }
                    // Cancelled on both outcomes.
                    progressDialog.cancel();
                }
            });
        }
    }

    /**
     * 判断资料是否完整
     */
    public boolean isUserValid(){
        // Each card passes if a new photo was chosen or the profile already has a picture for it.
        if(img1==null&& StringUtil.isEmpty(disModel.getIdcardpic())){
            ToastUtil.showToast(UserAuthActivity.this, "身份证正面不能为空！");
            return false;
        }
        if(img2==null && StringUtil.isEmpty(disModel.getDisablecardpic())){
            ToastUtil.showToast(UserAuthActivity.this, "残疾证第一面不能为空！");
            return false;
        }
        return true;
    }
}
