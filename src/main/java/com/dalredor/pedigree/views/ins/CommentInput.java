/*
 * Overlay input bar for writing a comment: the constructor inflates the layout, loads the avatar
 * and makes a tap on the mask hide the bar, setSubmitListener wires the send button, and show and
 * hide switch visibility, focus and the soft keyboard together.
 */
package com.dalredor.pedigree.views.ins;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.dalredor.module.image.loader.ImageLoader;
import com.dalredor.module.views.pictureSelector.utils.FastClickGuard;
import com.dalredor.module.views.widget.ToastUtil;
import com.dalredor.pedigree.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CommentInput extends RelativeLayout {

    private EditText commentEditText;
    private Button submitButton;
    private ImageView avatarView;

    public CommentInput(Context context, String avatarUrl) {
        super(context);
        inflate(context, R.layout.v_ins_comment_input, this);
        avatarView = findViewById(R.id.il_my_avatar);
        commentEditText = findViewById(R.id.il_comment_ev);
        submitButton = findViewById(R.id.il_comment_submit);
        // Radius 0 with no border: the avatar is cut to a plain circle.
        ImageLoader.load(avatarView, avatarUrl, 0.0F, 0, 0, false);
        findViewById(R.id.il_comment_mask).setOnClickListener(v -> hide());
    }

    /**
     * Replaces any earlier send handler; rapid repeat taps are dropped and only an empty string is
     * rejected, so text of just spaces is still sent.
     */
    public final void setSubmitListener(Function1<? super String, Unit> doSubmit) {
        LogUtils.i("绑定提交事件");
        submitButton.setOnClickListener(v -> {
            LogUtils.i("提交评论");
            if (FastClickGuard.isFastClick()) return;
            String content = commentEditText.getText().toString();
            if (content.length() == 0) {
                ToastUtil.show("内容是空的，请先写一些内容");
                return;
            }
            // Hides and clears the field before calling doSubmit, which still receives the text
            // read above.
            hide();
            commentEditText.setText("");
            doSubmit.invoke(content);
        });

    }

    public final void hide() {
        commentEditText.clearFocus();
        setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(commentEditText);
    }

    public final void show() {
        // Visibility is set first because a view that is GONE cannot take focus, and the keyboard
        // needs the focused field.
        setVisibility(View.VISIBLE);
        commentEditText.requestFocus();
        KeyboardUtils.showSoftInput(commentEditText);
    }


}
