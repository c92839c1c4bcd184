/*
 * Builds a styled dialog in one of two modes chosen by the constructor. The first is a message
 * dialog: its title bar, summary text, password field, checkbox row and right button start hidden,
 * and each is revealed by the setter that fills it. The second is a loading dialog that shows a
 * spinning indicator over a dimmed screen. The setters and the login wiring use views that exist
 * only in the message layout, so call them only on dialogs built with the one-argument
 * constructor. Back presses can be blocked in loading mode, and dismiss resets the loading
 * animation before closing.
 */
package com.pelsato.unis_b_ble.registe;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;

public class CustomDialog extends Dialog {

    private Context mContext;
    /**
     * Non-null only for a loading dialog, from construction until its first dismiss.
     */
    private Animation mAnimation;
    /**
     * Set only by the loading constructor; it stays false otherwise, so message dialogs close on
     * back press as usual.
     */
    private boolean mIsBackPressLock;

    private LinearLayout mLLTitleBar;
    private TextView mTitle;
    private TextView mSummaryView;
    private Button mBtnLeft;
    private Button mBtnRight;
    private EditText mEdPassword;
    private LinearLayout mLLDialogCheckView;
    private CheckBox mCheckBox;

    private CustomDialogLoginListener mCustomDialogLoginListener;

    public CustomDialog(Context context) {
        super(context);

        // The layout must be set before the findViewById calls below, or each lookup returns null.
        super.setContentView(R.layout.custom_dialog);

        mContext = context;

        mLLTitleBar = (LinearLayout) findViewById(R.id.lLTitleBar);
        // Optional parts are GONE so they take no space; each one becomes visible only when its
        // setter runs.
        mLLTitleBar.setVisibility(View.GONE);

        mTitle = (TextView) findViewById(R.id.tvTitle);

        mEdPassword = (EditText) findViewById(R.id.edPassword);
        mEdPassword.setVisibility(View.GONE);

        mSummaryView = (TextView) findViewById(R.id.tvSummary);
        mSummaryView.setVisibility(View.GONE);

        mLLDialogCheckView = (LinearLayout) findViewById(R.id.lLNeverShowAgain);
        mLLDialogCheckView.setVisibility(View.GONE);

        mCheckBox = (CheckBox) findViewById(R.id.llCBNeverShowAgain);

        mBtnLeft = (Button) findViewById(R.id.btnLeft);

        mBtnRight = (Button) findViewById(R.id.btnRight);
        mBtnRight.setVisibility(View.GONE);

        // A transparent window background replaces the default one, so only the layout's own
        // drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public CustomDialog(Context cont, boolean isBackPressLock) {
        super(cont);

        // This uses a different layout, so every message-mode view field stays null in this mode.
        super.setContentView(R.layout.custom_dialog_loading);

        mContext = cont;
        mIsBackPressLock = isBackPressLock;

        ImageView loadingView = (ImageView) findViewById(R.id.ivLoadingIndicator);
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_anim);
        loadingView.startAnimation(mAnimation);

        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the screen behind the dialog by 0.3 on the 0 (no dim) to 1 (fully dark) scale.
        lp.dimAmount = 0.3f;
        getWindow().setAttributes(lp);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTitle(String title) {
        mLLTitleBar.setVisibility(View.VISIBLE);
        mTitle.setText(title);
    }

    /**
     * Each call overwrites the earlier label and listener; the listener must call dismiss itself
     * if the dialog should close.
     */
    public void setLeftButton(String btnName, View.OnClickListener onClickLisetener) {
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setText(btnName);
        mBtnLeft.setOnClickListener(onClickLisetener);
    }

    public void setDescription(String description) {
        mSummaryView.setVisibility(View.VISIBLE);
        mSummaryView.setText(description);
    }

    /**
     * Works like setLeftButton for the right button: it replaces any earlier label and listener,
     * including those set by setLoginRightButton.
     */
    public void setRigntButton(String btnName, View.OnClickListener onClickLisetener) {
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(btnName);
        mBtnRight.setOnClickListener(onClickLisetener);
    }

    /**
     * Turns the message dialog into a login form: it shows the password field and checkbox row,
     * labels the right button OK and the left button Cancel, and replaces any listeners set on
     * either button earlier.
     */
    public void setLoginRightButton(CustomDialogLoginListener customDialogLoginListener) {
        mCustomDialogLoginListener = customDialogLoginListener;
        mEdPassword.setVisibility(View.VISIBLE);
        mLLDialogCheckView.setVisibility(View.VISIBLE);

        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(mContext.getResources().getString(R.string.ok));
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password and checkbox are read at click time, not when the listener is set.
                // The dialog stays open after OK, so the listener must dismiss it if needed. With
                // a null listener, OK does nothing.
                if (mCustomDialogLoginListener != null) {
                    mCustomDialogLoginListener.onCustomDialogLoginListener(mEdPassword.getText().toString(), mCheckBox.isChecked());
                }

            }
        });

        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setText(mContext.getResources().getString(R.string.cancel));
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With the lock set, back is ignored and the dialog closes only through dismiss.
        if (!mIsBackPressLock) {
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        // The null check is needed because message dialogs never create an animation, and a second
        // dismiss finds it already cleared.
        if (mAnimation != null) {
            // Resets the loading animation and drops the reference before the window closes.
            mAnimation.reset();
            mAnimation = null;
        }

        super.dismiss();
    }

    interface CustomDialogLoginListener {
        /**
         * Receives the typed password, which is an empty string if nothing was entered, and
         * whether the checkbox was ticked.
         */
        void onCustomDialogLoginListener(String password, boolean isCheck);
    }
}
