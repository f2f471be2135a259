// Stand-in for the unserved BoomMenu library (com.nightonke:boommenu); written for this project only.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A full-width menu row with an image, a text and an optional second line. */
public final class HamButton {
    private HamButton() {
    }

    public static class Builder extends BoomButtonWithTextBuilder<Builder> {
        String subNormalText;
        boolean containsSubText = true;
        int buttonHeight;

        /** The second, smaller line of text. */
        public Builder subNormalText(String subNormalText) {
            this.subNormalText = subNormalText;
            return this;
        }

        /** False shows no second line. */
        public Builder containsSubText(boolean containsSubText) {
            this.containsSubText = containsSubText;
            return this;
        }

        /** Height of the row in pixels. */
        public Builder buttonHeight(int buttonHeight) {
            this.buttonHeight = buttonHeight;
            return this;
        }

        /** A row: the image at its imageRect size, then the text and the second line. */
        @Override
        public View build(Context context) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackground(background(context));
            row.setClickable(true);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding * 2, padding);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    buttonHeight > 0 ? buttonHeight : ViewGroup.LayoutParams.WRAP_CONTENT));

            if (normalImageRes != 0) {
                ImageView image = new ImageView(context);
                image.setImageResource(normalImageRes);
                // Only the size of imageRect is used here, so its left and top are ignored;
                // BoomMenu instead places the image at that rectangle inside the button.
                LinearLayout.LayoutParams imageParams = imageRect != null
                        ? new LinearLayout.LayoutParams(imageRect.width(), imageRect.height())
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                imageParams.setMarginEnd(padding);
                row.addView(image, imageParams);
            }

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView text = new TextView(context);
            text.setTextColor(0xFFFFFFFF);
            if (normalTextRes != 0) {
                text.setText(normalTextRes);
            }
            if (textRect != null) {
                // Only the width of textRect is used, as a minimum width, and its position is
                // ignored; BoomMenu places the text at that rectangle inside the button.
                text.setMinWidth(textRect.width());
            }
            texts.addView(text);
            if (containsSubText && subNormalText != null) {
                TextView subText = new TextView(context);
                subText.setTextColor(0xFFFFFFFF);
                subText.setTextSize(12);
                subText.setText(subNormalText);
                texts.addView(subText);
            }
            row.addView(texts);
            return row;
        }
    }
}
