/*
 * Base fragment: onCreateView inflates the layout from getContentViewId into mRootView and calls
 * initAllChildView, and onActivityCreated later calls initData, so the views exist before data
 * loading starts. BaseView progress calls are forwarded to the host activity, which must be a
 * BaseActivity, and errors and messages are shown as long toasts. It also wraps fragment
 * transactions and offers skip/skipForResult helpers like BaseActivity's, with activity set in
 * onAttach and mContext in onCreate, both referring to the host.
 */
package com.dorvevex.song.andaclud.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorvevex.song.andaclud.mvp.BaseView;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment implements BaseView {

    protected final String TAG = getClass().getName();
    protected Activity activity;
    public Context mContext;
    public View mRootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getContentViewId(), container, false);
        initAllChildView(savedInstanceState);
        return mRootView;

    }


    @Override
    public void showProgressDialog() {
        // Throws ActivityNotAttachedException while mContext is unset; the cast then requires the
        // host to be a BaseActivity, or a ClassCastException follows.
        checkActivityAttached();
        ((BaseActivity) mContext).showProgressDialog();
    }

    @Override
    public void hideProgressDialog() {
        ((BaseActivity) mContext).hideProgressDialog();

    }

    @Override
    public void showError(String errorMsg) {
        showtToast(errorMsg);
    }

    @Override
    public void showtToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    protected abstract int getContentViewId();

    public void checkActivityAttached() {
        if (mContext == null) {
            throw new ActivityNotAttachedException();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initData can use the child views set up in initAllChildView.
        initData();
    }

    protected abstract void initAllChildView(Bundle savedInstanceState);
    protected abstract void initData();

    public static class ActivityNotAttachedException extends RuntimeException {
        public ActivityNotAttachedException() {
            super("Fragment has disconnected from Activity!");
        }
    }

    protected void replaceFragment(int container, Fragment fragment, String tag) {
        // Uses the host activity's fragment manager, so container is an id in the activity layout;
        // commit is asynchronous and throws IllegalStateException once the state has been saved.
        android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(container, fragment,tag);
        transaction.commit();
    }

    protected void addFragment(int container, Fragment fragment, String tag) {
        // getFragmentManager is the manager this fragment belongs to, which can differ from the
        // activity's manager when this fragment is nested.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(container, fragment,tag);
        transaction.commit();
    }


    protected void skip(Class<?> clz, boolean isThreadFinish) {
        Intent intent = new Intent(mContext, clz);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing clz in the task and
        // brings it forward, unlike BaseActivity.skip.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (isThreadFinish) {
            activity.finish();
        }
    }

    protected void skipFromCenter(View view,Class<?> clz, boolean isFinish) {
        // The new screen scales up from the view's centre starting at size 0x0; for a 200x80 view
        // it grows from (100,40).
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view,
                view.getWidth() / 2, view.getHeight() / 2, 0, 0);
        ActivityCompat.startActivity(activity, new Intent(activity, clz), options.toBundle());
        if (isFinish) {
            activity.finish();
        }
    }

    protected void skip(String key, String str, Class<?> clz, boolean isThreadFinish) {
        Intent intent = new Intent();
        intent.setClass(activity, clz);
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, str);
        }
        startActivity(intent);
        if (isThreadFinish) {
            activity.finish();
        }
    }

    protected void skip(Class<?> clz, String key, Serializable str, boolean isThreadFinish) {
        Intent intent = new Intent();
        intent.setClass(activity, clz);
        // Unlike the other overloads, the extra is put without an empty-key check.
        intent.putExtra(key, str);
        startActivity(intent);
        if (isThreadFinish) {
            activity.finish();
        }
    }

    protected void skip(String key, Serializable clz, Class<?> clzs, boolean isThreadFinish) {
        Intent intent = new Intent();
        intent.setClass(activity, clzs);
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, clz);
        }
        startActivity(intent);
        if (isThreadFinish) {
            activity.finish();
        }
    }

    protected void skip(String[] keys, Serializable[] values, Class<?> clzs, boolean isThreadFinish) {
        Intent intent = new Intent();
        intent.setClass(activity, clzs);
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            Serializable value = values[i];
            if (!TextUtils.isEmpty(key) && value != null) {
                intent.putExtra(key, value);
            }
        }
        startActivity(intent);
        if (isThreadFinish) {
            getActivity().finish();
        }
    }

    protected void skipForResult(Class<?> clz, int requestCode) {
        startActivityForResult(new Intent(mContext, clz), requestCode);
    }

    protected void skipForResult(String key, String str, Class<?> clz, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(mContext, clz);
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, str);
        }
        // The fragment's own startActivityForResult routes the result to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);    }
    protected void skipForResult(String key, int str, Class<?> clz, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(mContext, clz);
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, str);
        }
        startActivityForResult(intent, requestCode);    }
}
