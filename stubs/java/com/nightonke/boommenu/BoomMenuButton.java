// Stand-in for the unserved BoomMenu library (com.nightonke:boommenu); written for this project only.
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * A "more" button. Closed, it draws one bar (piece) per added button in that button's colour; a
 * tap opens the buttons as a list in a popup under it, and a tap on one closes the list and tells
 * that button's listener its index. There is no animation.
 */
public class BoomMenuButton extends FrameLayout {

    private final List<BoomButtonBuilder> builders = new ArrayList<>();
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ButtonEnum buttonEnum = ButtonEnum.Ham;
    private PiecePlaceEnum piecePlaceEnum = PiecePlaceEnum.HAM_1;
    private ButtonPlaceEnum buttonPlaceEnum = ButtonPlaceEnum.HAM_1;

    private PopupWindow popup;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoomMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public ButtonEnum getButtonEnum() {
        return buttonEnum;
    }

    /**
     * Stored only: unlike the library, these kind and place settings do not change the layout in
     * this stub.
     */
    public void setButtonEnum(ButtonEnum buttonEnum) {
        this.buttonEnum = buttonEnum;
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
    }

    public ButtonPlaceEnum getButtonPlaceEnum() {
        return buttonPlaceEnum;
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
        this.buttonPlaceEnum = buttonPlaceEnum;
    }

    /** Adds a button to the menu; it is shown the next time the menu opens. */
    public void addBuilder(BoomButtonBuilder builder) {
        builders.add(builder);
        invalidate();
    }

    /** Removes every button, closing the menu if it is open. */
    public void clearBuilders() {
        reboom();
        builders.clear();
        invalidate();
    }

    /** Always false: the stand-in opens and closes at once. */
    public boolean isAnimating() {
        return false;
    }

    /** Closes the opened menu; nothing happens when it is closed. */
    public void reboom() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    /** Opens the menu; nothing happens when it has no buttons or is already open. */
    public void boom() {
        if (builders.isEmpty() || popup != null) {
            return;
        }
        Context context = getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            final BoomButtonBuilder builder = builders.get(i);
            View button = builder.build(context);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reboom();
                    OnBMClickListener listener = builder.getListener();
                    if (listener != null) {
                        listener.onBoomButtonClick(index);
                    }
                }
            });
            list.addView(button);
        }
        popup = new PopupWindow(list, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popup = null;
            }
        });
        popup.showAsDropDown(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        reboom();
        super.onDetachedFromWindow();
    }

    /** One horizontal bar per button, stacked and centred, in the buttons' colours. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = builders.size();
        if (count == 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float barWidth = width * 0.5f;
        float barHeight = Math.max(2f, height / (count * 4f));
        float gap = barHeight;
        float total = count * barHeight + (count - 1) * gap;
        float left = getPaddingLeft() + (width - barWidth) / 2f;
        float top = getPaddingTop() + (height - total) / 2f;
        for (int i = 0; i < count; i++) {
            piecePaint.setColor(builders.get(i).pieceColor(getContext()));
            float y = top + i * (barHeight + gap);
            canvas.drawRoundRect(left, y, left + barWidth, y + barHeight, barHeight / 2f, barHeight / 2f, piecePaint);
        }
    }
}
