// Stand-in for mongol-library's MongolTextView: a view that shows its text turned a quarter right, lines running top to bottom and ordered left to right.
package net.studymongolian.mongollibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class MongolTextView extends View {

    // sorted by attribute id, as obtainStyledAttributes wants
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    // the text broken into lines as long as the view is high
    private StaticLayout layout;

    public MongolTextView(Context context) {
        this(context, null);
    }

    public MongolTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float size = 16 * getResources().getDisplayMetrics().scaledDensity;
        int color = Color.BLACK;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            size = a.getDimension(0, size);
            color = a.getColor(1, color);
            CharSequence t = a.getText(2);
            if (t != null) text = t;
            a.recycle();
        }
        paint.setTextSize(size);
        paint.setColor(color);
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        layout = null;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    private StaticLayout makeLayout(int length) {
        return new StaticLayout(text, paint, Math.max(length, 1), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padAcross = getPaddingLeft() + getPaddingRight();
        int padAlong = getPaddingTop() + getPaddingBottom();
        int wanted = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int room = MeasureSpec.getSize(heightMeasureSpec) - padAlong;
        int length = mode == MeasureSpec.EXACTLY ? room : mode == MeasureSpec.AT_MOST ? Math.min(wanted, room) : wanted;
        layout = makeLayout(length);
        setMeasuredDimension(resolveSize(layout.getHeight() + padAcross, widthMeasureSpec),
                resolveSize(Math.max(length, 0) + padAlong, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int length = Math.max(getHeight() - getPaddingTop() - getPaddingBottom(), 1);
        if (layout == null || layout.getWidth() != length) layout = makeLayout(length);
        canvas.save();
        // turned a quarter right: x now runs down the view, y runs to the left
        canvas.rotate(90);
        for (int i = 0; i < layout.getLineCount(); i++) {
            // line i fills the i-th column from the left, the tops of its letters facing right
            float columnLeft = getPaddingLeft() + layout.getLineTop(i);
            float baseline = -(columnLeft + layout.getLineBottom(i) - layout.getLineBaseline(i));
            canvas.drawText(text, layout.getLineStart(i), layout.getLineVisibleEnd(i),
                    getPaddingTop() + layout.getLineLeft(i), baseline, paint);
        }
        canvas.restore();
    }
}
