/*
 * A button with five display states, each setting its label, background color and enabled flag in
 * changeButtonState. Labels and colors start from built-in defaults and can be overridden by XML
 * attributes in the two-argument constructor or by setters, which ignore null or empty text and a
 * color of 0. Setters only store values; the button is repainted on the next changeButtonState
 * call. Both constructors finish by showing BUTTON_ENABLED, which leaves the button disabled.
 */
package com.brataro.mvp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.brataro.mvp.R;

/**
 * 登录或其它验证、注册按钮
 */
public class LoginButton extends AppCompatButton {

    private String errorTextValue = "登录失败";
    private String successTextValue = "登录成功";
    private String defaultTextValue = "登录";
    private String loginIngTextValue = "登录中···";
    /**
     * Field initializers run in order, so this copies the built-in default label; a later
     * setDefaultTextValue does not change it.
     */
    private String enableTextValue = defaultTextValue;

    /**
     * Each color is parsed from its hex string once per instance, as an opaque ARGB int.
     */
    private int errorColorValue = Color.parseColor("#CB4335");
    private int successColorValue = Color.parseColor("#28B463");
    private int defaultColorValue = Color.parseColor("#28B463");
    private int loginIngColorValue = Color.parseColor("#145A32");
    private int enableColorValue = Color.parseColor("#145A32");

    public enum BUTTON_STATE {
        LOGIN_SUCCESS, LOGIN_ING, LOGIN_FAIL, BUTTON_ENABLED, BUTTON_OPERABLE
    }

    public LoginButton(Context context) {
        super(context);
        initView();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getText returns null for an attribute left unset, and the setters then keep the built-in
        // text.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginButton);
        this.setErrorTextValue((String) mTypedArray.getText(R.styleable.LoginButton_errorText));
        this.setSuccessTextValue((String) mTypedArray.getText(R.styleable.LoginButton_successText));
        this.setDefaultTextValue((String) mTypedArray.getText(R.styleable.LoginButton_defaultTextValue));
        this.setLoginIngTextValue((String) mTypedArray.getText(R.styleable.LoginButton_loginIngText));
        // Passing the current field as the fallback leaves a color unchanged when its attribute is
        // unset.
        this.setErrorColorValue(mTypedArray.getColor(R.styleable.LoginButton_errorColor, this.errorColorValue));
        this.setSuccessColorValue(mTypedArray.getColor(R.styleable.LoginButton_defaultColor, this.successColorValue));
        this.setDefaultColorValue(mTypedArray.getColor(R.styleable.LoginButton_defaultColor, this.defaultColorValue));
        this.setLoginIngColorValue(mTypedArray.getColor(R.styleable.LoginButton_loginIngColor, this.loginIngColorValue));
        this.setEnableColorValue(mTypedArray.getColor(R.styleable.LoginButton_enableColor, this.enableColorValue));
        // Recycling returns the array for reuse, so it must follow every read.
        mTypedArray.recycle();
        // Runs after the attributes are applied so the first state uses the configured text and
        // color.
        initView();
    }

    /**
     * Both null and the empty string count as no value.
     */
    private boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public void setEnableTextValue(String enableTextValue) {
        if (!isEmpty(enableTextValue)) {
            this.enableTextValue = enableTextValue;
        }
    }

    public void setErrorTextValue(String errorTextValue) {
        if (!isEmpty(errorTextValue)) {
            this.errorTextValue = errorTextValue;
        }
    }

    public void setSuccessTextValue(String successTextValue) {
        if (!isEmpty(successTextValue)) {
            this.successTextValue = successTextValue;
        }
    }

    public void setDefaultTextValue(String defaultTextValue) {
        if (!isEmpty(defaultTextValue)) {
            this.defaultTextValue = defaultTextValue;
        }
    }

    public void setLoginIngTextValue(String loginIngTextValue) {
        if (!isEmpty(loginIngTextValue)) {
            this.loginIngTextValue = loginIngTextValue;
        }
    }

    public void setErrorColorValue(int errorColorValue) {
        // 0 is fully transparent, so these setters cannot set a transparent background.
        if (errorColorValue != 0) {
            this.errorColorValue = errorColorValue;
        }
    }

    public void setSuccessColorValue(int successColorValue) {
        if (successColorValue != 0) {
            this.successColorValue = successColorValue;
        }
    }

    public void setDefaultColorValue(int defaultColorValue) {
        if (defaultColorValue != 0) {
            this.defaultColorValue = defaultColorValue;
        }
    }

    public void setLoginIngColorValue(int loginIngColorValue) {
        if (loginIngColorValue != 0) {
            this.loginIngColorValue = loginIngColorValue;
        }
    }

    public void setEnableColorValue(int enableColorValue) {
        if (enableColorValue != 0) {
            this.enableColorValue = enableColorValue;
        }
    }

    private void initView() {
        changeButtonState(BUTTON_STATE.BUTTON_ENABLED);
    }

    public void changeButtonState(BUTTON_STATE buttonState) {
        switch (buttonState) {
            // Disabled so taps do nothing while the attempt is shown as in progress.
            case LOGIN_ING:
                this.setText(loginIngTextValue);
                this.setBackgroundColor(loginIngColorValue);
                this.setEnabled(false);
                break;
            case LOGIN_FAIL:
                this.setText(errorTextValue);
                this.setBackgroundColor(errorColorValue);
                // Failure and success both re-enable the button so it can be pressed again.
                this.setEnabled(true);
                break;
            case LOGIN_SUCCESS:
                this.setText(successTextValue);
                this.setBackgroundColor(successColorValue);
                this.setEnabled(true);
                break;
            case BUTTON_ENABLED:
                // This state disables the button and shows enableTextValue; BUTTON_OPERABLE is the
                // state that enables it with the default label.
                this.setEnabled(false);
                this.setText(enableTextValue);
                this.setBackgroundColor(enableColorValue);
                break;
            case BUTTON_OPERABLE:
                this.setText(defaultTextValue);
                this.setEnabled(true);
                this.setText(defaultTextValue);
                this.setBackgroundColor(defaultColorValue);
            // BUTTON_OPERABLE falls through to here, which does nothing more.
            default:
                break;
        }
    }
}
