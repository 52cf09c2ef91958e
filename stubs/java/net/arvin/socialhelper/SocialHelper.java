// Stands in for SocialHelper: WeChat sign-in and share, answered locally without the WeChat app.
package net.arvin.socialhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import net.arvin.socialhelper.callback.SocialLoginCallback;
import net.arvin.socialhelper.callback.SocialShareCallback;
import net.arvin.socialhelper.entities.ShareEntity;
import net.arvin.socialhelper.entities.ThirdInfoEntity;
import net.arvin.socialhelper.entities.WXInfoEntity;
import net.arvin.socialhelper.entities.WXShareEntity;

import java.io.File;

/**
 * Signing in with WeChat hands back the identity in the system property social.wx.identity,
 * written "unionid,nickname,sex,headimgurl" (sex a number); without it the sign-in fails. A
 * share succeeds when its content is there (a web page's http(s) address, an image's file).
 * Callbacks come on the main thread, unless clear() drops them first.
 */
public class SocialHelper {
    private static final String WX_IDENTITY_PROPERTY = "social.wx.identity";

    public static class Builder {
        private String wxAppId;
        private String wxAppSecret;

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder setWxAppSecret(String wxAppSecret) {
            this.wxAppSecret = wxAppSecret;
            return this;
        }

        public SocialHelper build() {
            return new SocialHelper(wxAppId, wxAppSecret);
        }
    }

    private final String wxAppId;
    private final String wxAppSecret;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SocialHelper(String wxAppId, String wxAppSecret) {
        this.wxAppId = wxAppId;
        this.wxAppSecret = wxAppSecret;
    }

    /** The app secret only serves the code-for-token exchange, which here is not made. */
    public void loginWX(Activity activity, SocialLoginCallback callback) {
        if (isEmpty(wxAppId)) {
            handler.post(() -> callback.socialError("微信登录失败：未配置微信 AppId"));
            return;
        }
        String identity = System.getProperty(WX_IDENTITY_PROPERTY);
        String[] parts = identity == null ? new String[0] : identity.split(",", 4);
        WXInfoEntity info = null;
        if (parts.length == 4 && !parts[0].trim().isEmpty()) {
            try {
                info = new WXInfoEntity(parts[0].trim(), parts[1].trim(), Integer.parseInt(parts[2].trim()), parts[3].trim());
            } catch (NumberFormatException ignored) {
                // sex is not a number: no identity
            }
        }
        if (info == null) {
            handler.post(() -> callback.socialError("微信登录失败：没有可用的微信身份"));
            return;
        }
        ThirdInfoEntity result = new ThirdInfoEntity(info);
        handler.post(() -> callback.loginSuccess(result));
    }

    /** Reports shareSuccess with the entity's type: 0 a chat with friends, 1 the moments. */
    public void shareWX(Activity activity, ShareEntity entity, SocialShareCallback callback) {
        String error = null;
        if (isEmpty(wxAppId)) {
            error = "分享失败：未配置微信 AppId";
        } else if (!(entity instanceof WXShareEntity)) {
            error = "分享失败：不是微信分享内容";
        } else {
            WXShareEntity wx = (WXShareEntity) entity;
            if (wx.getImagePath() != null) {
                if (!new File(wx.getImagePath()).isFile()) error = "分享失败：图片不存在";
            } else if (wx.getUrl() == null || !wx.getUrl().matches("https?://.+")) {
                error = "分享失败：网页地址无效";
            }
        }
        String message = error;
        if (message != null) handler.post(() -> callback.socialError(message));
        else handler.post(() -> callback.shareSuccess(entity.getType()));
    }

    /** Sign-in and share start no other screen here, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the callbacks not yet delivered. */
    public void clear() {
        handler.removeCallbacksAndMessages(null);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
