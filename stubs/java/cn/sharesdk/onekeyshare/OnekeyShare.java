// Stand-in for ShareSDK (the social sharing service), which no registry serves: keeps what is set;
// show() lists the platforms, runs the customize callback for the chosen one and hands the text
// to Android's own share sheet (ACTION_SEND, text/plain).
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
    public static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "QZone", "ShortMessage"};
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ", "QQ空间", "短信"};
    private String titleUrl, title, text, url, imageUrl;
    private ShareContentCustomizeCallback callback;

    /**
     * A no-op in this stub, whereas ShareSDK's OnekeyShare turns off sign-in through the
     * platform's own client app when authorizing.
     */
    public void disableSSOWhenAuthorize() { }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setTitle(String title) { this.title = title; }
    public void setText(String text) { this.text = text; }
    public void setUrl(String url) { this.url = url; }
    /**
     * setSite and setSiteUrl drop their values in this stub, whereas ShareSDK's OnekeyShare passes
     * them on with the share.
     */
    public void setSite(String site) { }
    public void setSiteUrl(String siteUrl) { }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) { this.callback = callback; }

    public void show(final Context context) {
        new AlertDialog.Builder(context).setTitle("分享到")
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(context, new Platform(PLATFORMS[which]));
                    }
                }).show();
    }

    private void share(Context context, Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setTitleUrl(titleUrl != null ? titleUrl : url);
        params.setImageUrl(imageUrl);
        if (callback != null)
            callback.onShare(platform, params);
        String body = params.getText() == null ? "" : params.getText();
        if (params.getTitleUrl() != null && !body.contains(params.getTitleUrl()))
            body += " " + params.getTitleUrl();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(send, "分享到"));
    }
}
