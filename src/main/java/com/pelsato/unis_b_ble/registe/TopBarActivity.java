/*
 * Builds a shared top bar and common dialogs for activities that extend this abstract class. A
 * subclass sets its layout, then calls initTopbar, which looks up the bar's views, wires one click
 * listener to the left and right slots, and applies the chosen button images. The listener
 * dispatches by view id to the subclass's abstract left and right handlers. The same class shows
 * loading, progress and error dialogs. Error codes arrive as strings and are matched against fixed
 * lists to pick a string resource, which is then shown in a dialog or a toast.
 */
package com.pelsato.unis_b_ble.registe;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.base.BaseActivity;
import com.pelsato.unis_b_ble.base.BaseValues;
import com.pelsato.virditechblemanager.Trace;

/**
 * Subclasses must supply the title and the left and right click handlers. Most top-bar setters
 * read views that are only looked up in initTopbar, so call initTopbar after the content view
 * holding those ids is set.
 */
public abstract class TopBarActivity extends BaseActivity implements BaseValues {

    /**
     * Passing this as a button resource id leaves that slot's image as it is, because
     * setButtonImage only acts on ids greater than this value or equal to TOP_BUTTON_GONE.
     */
    public static final int TOP_BUTTON_DEFAULT = -1;
    /**
     * Passing this hides the slot's image with View.INVISIBLE, not View.GONE. The image keeps its
     * space in the layout, and the surrounding container stays clickable.
     */
    public static final int TOP_BUTTON_GONE = -2;

    /**
     * Set at the end of either initTopbar overload. Only setTopBarColor checks it, and returns
     * silently while it is false.
     */
    private boolean isInit = false;
    /**
     * These hold the last ids given to setTopbarButton. Both initTopbar overloads overwrite them,
     * so ids set before initialisation do not survive it.
     */
    private int mLeftResId = TOP_BUTTON_DEFAULT;
    private int mRightResId = TOP_BUTTON_DEFAULT;
    private int mRightResId2 = TOP_BUTTON_DEFAULT;

    private RelativeLayout mRLTopbarLeft;
    private RelativeLayout mRLTopbarRight;
    private RelativeLayout mRLTopbarRight2;
    private TextView mTopbarTitle;
    private ImageView mIVTopbarLeft;
    private ImageView mIVTopbarRight;
    private ImageView mIVTopbarRight2;
    private TextView mTVTopbarLeft;
    private TextView mTVTopbarRight;
    private TextView mTVTopbarRight2;

    /**
     * Holds the most recent server-failure dialog from either showServerFailDialog overload. It is
     * public, so code outside this class can reach it.
     */
    public CustomDialog mCustomDailog;

    /**
     * Only the latest loading dialog is held here. showLoadingAnimation dismisses a showing one
     * before replacing it, so the old one is not left on screen without a reference.
     */
    private CustomDialog mLoadingAnimation;
    private ProgressDialog mProgressDialog;

    /**
     * One listener serves every slot. It tells them apart by the id of the clicked container, so
     * it must be registered on the RelativeLayouts, not on the image or text views inside them.
     */
    View.OnClickListener topBtnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rlTopbarLeft) {
                onTopBarLeftClick(v);
            } else if (id == R.id.rlTopbarRight) {
                onTopBarRightClick(v);
            } else if (id == R.id.rlTopbarRight2) {
                onTopBarRightClick2(v);
            }
        }
    };

    /**
     * Called when the left container, the view with id rlTopbarLeft, is clicked.
     */
    protected abstract void onTopBarLeftClick(View view);

    protected abstract void onTopBarRightClick(View view);

    /**
     * Empty by default, so only subclasses that use the three-slot initTopbar need to override it.
     */
    protected void onTopBarRightClick2(View view) {

    }

    /**
     * Two-slot setup. The title is read once, from getTopbarTitle, at this point. The views for
     * the second right slot are not looked up here, so mIVTopbarRight2 stays null unless the
     * three-slot overload is used.
     */
    protected void initTopbar(int pLeftResId, int pRightResId) {
        mTopbarTitle = (TextView) findViewById(R.id.tvTalkTopBarTitle);
        mTopbarTitle.setText(getTopbarTitle());

        mRLTopbarLeft = (RelativeLayout) findViewById(R.id.rlTopbarLeft);
        mRLTopbarLeft.setOnClickListener(topBtnclickListener);

        mIVTopbarLeft = (ImageView) findViewById(R.id.btnTopbarLeft);


        mRLTopbarRight = (RelativeLayout) findViewById(R.id.rlTopbarRight);
        mIVTopbarRight = (ImageView) findViewById(R.id.btnTopbarRight);

        mTVTopbarLeft = (TextView) findViewById(R.id.tvTopbarLeft);
        mTVTopbarRight = (TextView) findViewById(R.id.tvTopbarRight);

        // Called once the image views are found, so the null check inside setTopbarButton passes
        // and the images are applied at once.
        setTopbarButton(pLeftResId, pRightResId);


        mRLTopbarRight.setOnClickListener(topBtnclickListener);

        isInit = true;
    }

    /**
     * Three-slot setup. It does the same as the two-slot version, and also looks up the second
     * right container, image and text, and registers the shared listener on that container.
     */
    protected void initTopbar(int pLeftResId, int pRightResId, int pRightResId2) {
        mTopbarTitle = (TextView) findViewById(R.id.tvTalkTopBarTitle);
        mTopbarTitle.setText(getTopbarTitle());

        mRLTopbarLeft = (RelativeLayout) findViewById(R.id.rlTopbarLeft);
        mRLTopbarLeft.setOnClickListener(topBtnclickListener);

        mIVTopbarLeft = (ImageView) findViewById(R.id.btnTopbarLeft);


        mRLTopbarRight = (RelativeLayout) findViewById(R.id.rlTopbarRight);
        mIVTopbarRight = (ImageView) findViewById(R.id.btnTopbarRight);

        mRLTopbarRight2 = (RelativeLayout) findViewById(R.id.rlTopbarRight2);
        mIVTopbarRight2 = (ImageView) findViewById(R.id.btnTopbarRight2);

        mTVTopbarLeft = (TextView) findViewById(R.id.tvTopbarLeft);
        mTVTopbarRight = (TextView) findViewById(R.id.tvTopbarRight);
        mTVTopbarRight2 = (TextView) findViewById(R.id.tvTopbarRight2);

        setTopbarButton(pLeftResId, pRightResId, pRightResId2);


        mRLTopbarRight.setOnClickListener(topBtnclickListener);
        mRLTopbarRight2.setOnClickListener(topBtnclickListener);

        isInit = true;
    }

    /**
     * Colours the bar background and the title, left and right texts. The text of the second right
     * slot keeps its colour. The extra null check on rlTalkTopBar lets a layout without that
     * container still take the text colours.
     */
    protected void setTopBarColor(int barBg, int contentColor) {
        if (!isInit) return;
        if (findViewById(R.id.rlTalkTopBar) != null)
            findViewById(R.id.rlTalkTopBar).setBackgroundColor(barBg);
        mTopbarTitle.setTextColor(contentColor);
        mTVTopbarLeft.setTextColor(contentColor);
        mTVTopbarRight.setTextColor(contentColor);
    }

    /**
     * Takes a View visibility constant and applies it to the whole left container, unlike
     * TOP_BUTTON_GONE, which hides only the image. Call only after initTopbar.
     */
    protected void setTopbarLeftVisibility(int visibility) {
        mRLTopbarLeft.setVisibility(visibility);
    }

    protected void setTopbarRightVisibility(int visibility) {
        mRLTopbarRight.setVisibility(visibility);
    }

    /**
     * Read only in initTopbar. Later title changes go through setTopbarTitle.
     */
    public abstract CharSequence getTopbarTitle();

    /**
     * Runs in two passes. First, slots marked TOP_BUTTON_GONE are made invisible. Then any slot
     * with an id of 0 or more is made visible and given that image. Example: left -2 and right a
     * drawable id gives a hidden left image and a visible right one, while -1 leaves a slot
     * unchanged. The second right slot is only touched when its id is not -1, which holds unless a
     * three-slot setter was called.
     */
    private void setButtonImage() {
        if (mLeftResId == TOP_BUTTON_GONE) mIVTopbarLeft.setVisibility(View.INVISIBLE);
        if (mRightResId == TOP_BUTTON_GONE) mIVTopbarRight.setVisibility(View.INVISIBLE);
        if (mRightResId2 == TOP_BUTTON_GONE) mIVTopbarRight2.setVisibility(View.INVISIBLE);

        // The comparison is "greater than -1", so any id of 0 or more counts as an image resource.
        // Ids below -2 fall into neither case and are ignored.
        if (mLeftResId > TOP_BUTTON_DEFAULT) {
            mIVTopbarLeft.setVisibility(View.VISIBLE);
            mIVTopbarLeft.setImageResource(mLeftResId);
        }
        if (mRightResId > TOP_BUTTON_DEFAULT) {
            mIVTopbarRight.setVisibility(View.VISIBLE);
            mIVTopbarRight.setImageResource(mRightResId);
        }
        if (mRightResId2 > TOP_BUTTON_DEFAULT) {
            mIVTopbarRight2.setVisibility(View.VISIBLE);
            mIVTopbarRight2.setImageResource(mRightResId2);
        }
    }

    /**
     * Stores the ids first, then applies them only if the image views exist. Before initTopbar the
     * ids are just kept, and initTopbar later replaces them with its own arguments.
     */
    protected void setTopbarButton(int pLeftResId, int pRightResId) {
        mLeftResId = pLeftResId;
        mRightResId = pRightResId;

        if (mIVTopbarLeft != null && mIVTopbarRight != null) {
            setButtonImage();
        }
    }

    /**
     * Requires all three image views before applying, so after the two-slot initTopbar it only
     * stores the ids and changes nothing on screen.
     */
    protected void setTopbarButton(int pLeftResId, int pRightResId, int pRightResId2) {
        mLeftResId = pLeftResId;
        mRightResId = pRightResId;
        mRightResId2 = pRightResId2;

        if (mIVTopbarLeft != null && mIVTopbarRight != null && mIVTopbarRight2 != null) {
            setButtonImage();
        }
    }

    /**
     * Combines setTopbarButton and setTopbarButtonText. The text step is not guarded, so this
     * overload needs initTopbar to have run.
     */
    protected void setTopbarButton(int pLeftResId, int pRightResId, CharSequence pLeftText, CharSequence pRightText) {
        mLeftResId = pLeftResId;
        mRightResId = pRightResId;

        if (mIVTopbarLeft != null && mIVTopbarRight != null) {
            setButtonImage();
        }
        setTopbarButtonText(pLeftText, pRightText);
    }

    /**
     * Sets the left and right labels, which are separate from the image views. Only the first two
     * slots can be labelled this way.
     */
    protected void setTopbarButtonText(CharSequence pLeftText, CharSequence pRightText) {
        mTVTopbarLeft.setText(pLeftText);
        mTVTopbarRight.setText(pRightText);
    }

    /**
     * Replaces the title taken from getTopbarTitle during initTopbar. Call only after initTopbar.
     */
    protected void setTopbarTitle(CharSequence title) {
        mTopbarTitle.setText(title);
    }


    /**
     * progress bar setting
     */
    int stopCnt;

    /**
     * Overrides an inherited hook and keeps the count in the package-visible field stopCnt.
     */
    @Override
    public void setProgressData(int stopCnt) {
        this.stopCnt = stopCnt;
    }

    /**
     * Closes the progress dialog at once, without the full-bar step and delay used by
     * dismissProgressDialog. It does nothing if no progress dialog was ever created.
     */
    @Override
    public void cancelProgress() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    /**
     * Shows a new loading dialog each time, after closing any one still showing. Pair each call
     * with dismissLoadingDailog.
     */
    public void showLoadingAnimation(){
        if(mLoadingAnimation != null && mLoadingAnimation.isShowing()){
            mLoadingAnimation.dismiss();
        }

        mLoadingAnimation = new CustomDialog(this, false);

        // Touches outside the dialog do not close it, so it stays until dismissLoadingDailog is
        // called.
        mLoadingAnimation.setCanceledOnTouchOutside(false);

        // The dialog is not shown if the activity is already finishing, because showing a window
        // for a finishing activity can fail. In that case the dialog is still stored, but it never
        // appears.
        if (!isFinishing()) {
            mLoadingAnimation.show();
        }
    }

    /**
     * Safe to call repeatedly or before any loading dialog exists. It acts only on a dialog that
     * is showing.
     */
    public void dismissLoadingDailog(){
        if(mLoadingAnimation != null){
            if(mLoadingAnimation.isShowing()){
                mLoadingAnimation.dismiss();
            }
        }
    }

    /**
     * Opens a horizontal bar that starts at 0 and has the given maximum, after closing any
     * progress dialog still showing. Example: max 10 and five calls to incrementmProgressDialog(2)
     * fill the bar. Because it is cancelable, the back key can close it.
     */
    public void showProgressDialog(String title, String msg, int max) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgress(0);
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(max);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Needs showProgressDialog to have run first, since it uses mProgressDialog directly.
     */
    public void incrementmProgressDialog(int incre) {
        mProgressDialog.incrementProgressBy(incre);
    }

    /**
     * Fills the bar, then closes it after a short pause so the user sees it complete. It does
     * nothing if no progress dialog is showing.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                // Adding the maximum always reaches the end, because ProgressBar clamps progress
                // to its maximum. Example: with max 10 and progress 4, adding 10 gives 14, which
                // is shown as 10.
                mProgressDialog.incrementProgressBy(mProgressDialog.getMax());
                // The Handler is bound to the calling thread's Looper, so call this from the UI
                // thread. The dialog closes 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                    }
                }, 500);
            }
        }
    }


    /**
     * Turns a four-character error code into a message, then shows it as a dialog or a toast
     * depending on type.
     */
    public void showErrorMsg(int type, String pErrorCode) {

        CustomDialog mContentDialog = new CustomDialog(this);
        String errorMsg = null;

        // Each comparison calls equals on the literal, so a null code matches nothing and falls to
        // the final fallback instead of throwing. Example: "0000" gives the success text, while an
        // unlisted code such as "1234" gives connect_fail_retry.
        if ("0000".equals(pErrorCode)) {
            errorMsg = getResources().getString(R.string.success);
        }
        else if ("0201".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_terminalError1020);
        else if ("2201".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError1022);
        else if ("0301".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError1030);
        else if ("3002".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError2003);
        else if ("1003".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError3001);
        else if ("2003".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError3002);
        else if ("4003".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError3004);
        else if ("5003".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError3005);
        else if ("6003".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError3006);
        else if ("7003".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError3007);
        else if ("8003".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError3008);
        else if ("0403".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError3040);
        else if ("1403".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError3041);
        else if ("3005".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError5003);
        else if ("0004".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError4000);
        else if ("1005".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError5001);
        else if ("2005".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError5002);
        else if ("5005".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError5005);
        else if ("7005".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError5007);
        else if ("0303".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError3030);
        else if ("6005".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError5006);
        else if ("6007".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError7006);
        else if ("0001".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError1000);
        else if ("1001".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError1001);
        else if ("2001".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError1002);
        else if ("3001".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError1003);
        else if ("4001".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError1004);
        else if ("5001".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError1005);
        else if ("6001".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError1006);
        else if ("7001".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError1007);
        else if ("8001".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError1008);
        else if ("9001".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError1009);
        else if ("2203".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError3022);
        else if ("3203".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_termianlError3023);
        else if ("9999".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.connect_fail_retry);
        else
            errorMsg = getResources().getString(R.string.connect_fail_retry);


        // Type values other than the two handled cases show nothing, since there is no default
        // branch.
        switch (type) {
            // Uses the error-dialog builder from CustomDialogUtil, which replaces the plain dialog
            // created at the start of the method.
            case SHOW_ERROR_DIG:
                mContentDialog = CustomDialogUtil.getErrorNotiUnionDialog(this, errorMsg);
                mContentDialog.show();
                break;
            // Shows the message briefly as a toast, with no dialog.
            case SHOW_ERROR_TOAST:
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Called when the user closes a server-failure dialog, and receives the error code that was
     * shown.
     */
    public interface ShowServerFailListener {
        public void onResponse(String pResult);
    }

    /**
     * Maps a server error code to a message and shows it in a dialog. Closing the dialog dismisses
     * it and then calls the listener. Codes not in the list are passed as the format argument to
     * msg_serverError900. Example: "777" is formatted into that resource instead of falling back
     * to a fixed text.
     */
    public void showServerFailDialog(final String pErrorCode, final ShowServerFailListener mShowServerFailListener) {
        Trace.e("showServerFailDialog");
        String errorMsg = "";
        if ("101".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError101);
        else if ("102".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError102);
        else if ("103".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError103);
        else if ("201".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError201);
        else if ("202".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError202);
        else if ("203".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError203);
        else if ("204".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError204);
        else if ("205".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError205);
        else if ("206".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError206);
        else if ("207".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError207);
        else if ("208".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError208);
        else if ("209".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError209);
        else if ("210".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError210);
        else if ("211".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError211);
        else if ("301".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError301);
        else if ("302".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError302);
        else if ("303".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError303);
        else if ("304".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError304);
        else if ("305".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError305);
        else if ("401".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError401);
        else if ("402".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError402);
        else if ("403".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError403);
        else if ("404".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError404);
        else if ("405".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError405);
        else if ("406".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError406);
        else if ("407".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError407);
        else if ("501".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError501);
        else if ("502".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError502);
        else if ("503".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError503);
        else if ("504".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError504);
        else if ("505".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError505);
        else if ("506".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError506);
        else if ("507".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError507);
        else if ("508".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError508);
        else if ("599".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError599);
        else if ("900".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError900);
        else if ("9999".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_failConnection);
        else
            errorMsg = String.format(getResources().getString(R.string.msg_serverError900), pErrorCode);


        // The handler dismisses the dialog built here, held in a one-element array assigned below.
        final CustomDialog[] failDialog = new CustomDialog[1];
        // The chained assignment stores the dialog both in the array, for the click handler, and
        // in mCustomDailog, for the show call and for outside access.
        failDialog[0] = mCustomDailog = CustomDialogUtil.getNotiUnionDialog(this, errorMsg,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the listener runs, so the listener can
                        // open another dialog without this one still on screen.
                        failDialog[0].dismiss();
                        mShowServerFailListener.onResponse(pErrorCode);
                    }
                });
        // If the activity is finishing, the dialog is built but never shown, so the listener is
        // not called for this code.
        if (!isFinishing()) {
            mCustomDailog.show();
        }

    }

    /**
     * Variant with no callback, where closing the dialog only dismisses it. Its list also covers
     * "010", "020", "030", "408", "409" and "411", which the listener variant sends to the
     * formatted fallback. It does not log through Trace.
     */
    public void showServerFailDialog(String pErrorCode) {
        String errorMsg = "";
        if ("010".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError010);
        else if ("020".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError020);
        else if ("030".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError030);
        else if ("101".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError101);
        else if ("102".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError102);
        else if ("103".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError103);
        else if ("201".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError201);
        else if ("202".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError202);
        else if ("203".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError203);
        else if ("204".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError204);
        else if ("205".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError205);
        else if ("206".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError206);
        else if ("207".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError207);
        else if ("208".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError208);
        else if ("209".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError209);
        else if ("210".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError210);
        else if ("211".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError211);
        else if ("301".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError301);
        else if ("302".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError302);
        else if ("303".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError303);
        else if ("304".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError304);
        else if ("305".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError305);
        else if ("401".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError401);
        else if ("402".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError402);
        else if ("403".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError403);
        else if ("404".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError404);
        else if ("405".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError405);
        else if ("406".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError406);
        else if ("407".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError407);
        else if ("408".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError408);
        else if ("409".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError409);
        else if ("411".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError411);
        else if ("501".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError501);
        else if ("502".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError502);
        else if ("503".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError503);
        else if ("504".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError504);
        else if ("505".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError505);
        else if ("506".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError506);
        else if ("507".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError507);
        else if ("508".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError508);
        else if ("599".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError599);
        else if ("900".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_serverError900);
        else if ("9999".equals(pErrorCode))
            errorMsg = getResources().getString(R.string.msg_failConnection);
        else
            errorMsg = String.format(getResources().getString(R.string.msg_serverError900), pErrorCode);
        // The handler dismisses the dialog built here, held in a one-element array assigned below.
        final CustomDialog[] failDialog = new CustomDialog[1];
        // As in the listener variant, the dialog goes both into the array read by the click
        // handler and into mCustomDailog.
        failDialog[0] = mCustomDailog = CustomDialogUtil
                .getNotiUnionDialog(this, errorMsg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                failDialog[0].dismiss();
                            }
                        });
        // The same finishing check as above applies, so a finishing activity leaves the dialog
        // unshown.
        if (!isFinishing()) {
            mCustomDailog.show();
        }
    }
}
