/*
 * Builds a dialog in code, without a layout file. It shows a spinner drawn with the caller's
 * drawable, centred horizontally, and a line of text placed 50 pixels below it. Both constructors
 * assemble the same view tree. The second only chooses the text from a type code, while the first
 * always shows the pleaseWating string. The dialog is styled by R.style.NewDialog and is shown and
 * dismissed by the caller through the usual Dialog methods.
 */
package com.pelsato.unis_b_ble.common.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;

public class ProgressPopup extends Dialog {

	@SuppressLint("ResourceType")
	public ProgressPopup(Context context, Drawable d) {
		super(context, R.style.NewDialog);

		RelativeLayout rl = new RelativeLayout(context);
		rl.setLayoutParams(new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
													LayoutParams.WRAP_CONTENT,
													LayoutParams.WRAP_CONTENT);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminateDrawable(d);
		// A fixed id is needed so the text's BELOW rule can refer to the spinner, since
		// RelativeLayout resolves such rules by view id; the literal id is why ResourceType lint
		// is suppressed.
		progressBar.setId(1);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParam.addRule(RelativeLayout.BELOW, progressBar.getId());
		// setMargins takes raw pixels, so the gap is 50 px on every screen density, not 50 dp.
		textParam.setMargins(0, 50, 0, 0);
		textParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		TextView tv = new TextView(context);
		tv.setText(context.getResources().getString(R.string.pleaseWating));

		rl.addView(progressBar, param);
		rl.addView(tv, textParam);

		// addContentView lays the root out with the params passed here, the spinner's wrap-content
		// ones, in place of the MATCH_PARENT params set on the layout above.
		addContentView(rl, param);
	}

	// type: 0 - Default
	// type: 1 - FP
	// type: 2 - RF
	// type: 3 - FACE
	// type: 4 - RF/FP
	// type: 5 - RF/FACE
	// type: 6 - FP/FACE
	// type: 7 - NONE/FP
	@SuppressLint("ResourceType")
	public ProgressPopup(Context context, Drawable d, int type) {
		super(context, R.style.NewDialog);

		RelativeLayout rl = new RelativeLayout(context);
		rl.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminateDrawable(d);
		progressBar.setId(1);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParam.addRule(RelativeLayout.BELOW, progressBar.getId());
		textParam.setMargins(0, 50, 0, 0);
		textParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		TextView tv = new TextView(context);

		// Types 4 to 6 join two messages as numbered lines: type 5, for example, gives "1." +
		// msg_inputCard + newline + "2." + msg_inputFace. Type 7 shows the same text as type 1,
		// and any code outside 0 to 7 falls back to pleaseWating like type 0.
		switch (type) {
			case 0:
				tv.setText(context.getResources().getString(R.string.pleaseWating));
				break;
			case 1:
				tv.setText(context.getResources().getString(R.string.msg_inputFP));
				break;
			case 2:
				tv.setText(context.getResources().getString(R.string.msg_inputCard));
				break;
			case 3:
				tv.setText(context.getResources().getString(R.string.msg_inputFace));
				break;
			case 4:
				tv.setText( "1." + context.getResources().getString(R.string.msg_inputCard) + "\n2." + context.getResources().getString(R.string.msg_inputFP));
				break;
			case 5:
				tv.setText("1." + context.getResources().getString(R.string.msg_inputCard) + "\n2." + context.getResources().getString(R.string.msg_inputFace));
				break;
			case 6:
				tv.setText("1." + context.getResources().getString(R.string.msg_inputFP) + "\n2." + context.getResources().getString(R.string.msg_inputFace));
				break;
			case 7:
				tv.setText(context.getResources().getString(R.string.msg_inputFP));
				break;
			default:
				tv.setText(context.getResources().getString(R.string.pleaseWating));
				break;
		}

		rl.addView(progressBar, param);
		rl.addView(tv, textParam);

		addContentView(rl, param);
	}
}
