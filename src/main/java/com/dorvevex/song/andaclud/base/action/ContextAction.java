/*
 * Builds resource, activity-start and system-service helpers on the single Context that the
 * implementer returns from getContext. Strings, drawables and colors are resolved through that
 * context or ContextCompat. Both startActivity forms end in the Intent variant.
 */
package com.dorvevex.song.andaclud.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

/***
 * Context相关的接口
 */
public interface ContextAction {

    Context getContext();

    default Resources getResources() {
        return getContext().getResources();
    }

    default String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    default String getString(@StringRes int id, Object... formatArgs) {
        // Formatting goes through Resources, which substitutes formatArgs into the string
        // resource.
        return getResources().getString(id, formatArgs);
    }

    default Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    @ColorInt
    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    default void startActivity(Class<? extends Activity> cls) {
        // Builds an explicit intent for the class and delegates, so the new-task rule below
        // applies here too.
        startActivity(new Intent(getContext(), cls));
    }

    default void startActivity(Intent intent) {
        // Application or service contexts fail this check, so the intent gets
        // FLAG_ACTIVITY_NEW_TASK before it is started.
        if (!(getContext() instanceof Activity)) {
            // 如果当前 Context 不是 Activity 时，必须加入新任务栈模式
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    default <S> S getSystemService(@NonNull Class<S> serviceClass) {
        // ContextCompat looks the service up by its class instead of by a name string.
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }
}
