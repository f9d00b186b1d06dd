/*
 * Builds a chain of five dialogs that ask the user for feedback on the app and steer them toward
 * rating it, reporting each choice and any typed text through a RaterCallback. show creates every
 * dialog up front and then wires the buttons. Each click reports a command, shows the next dialog
 * at the given size and dismisses the current one. The tls map links each dialog to its vertical
 * layout, so the add helpers must run after getDialog for that dialog. Text size comes from getPT,
 * using the inches and densityDpi passed to show.
 */
package com.welvitro.mobile;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Html;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

public class Rater {

	/**
	 * Maps each dialog to the root layout that getDialog made for it; the add helpers look the
	 * layout up here, so a dialog not made by getDialog gives null and addView throws.
	 */
	private HashMap<Dialog, LinearLayout> tls = new HashMap<Dialog, LinearLayout>();
	private int screenH;
	private int screenW;
	private int totalWidth;

	int densityDpi;
	int inches;

	private int width;

	private int pad;

	/**
	 * Creates a titled dialog whose content is a vertical layout with 5-pixel margins, and records
	 * that layout in tls for later additions.
	 */
	private Dialog getDialog(Context mContext, String title, int w, int h) {
		Dialog d = new Dialog(mContext);

		d.setTitle(title);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		linLayoutParam.setMargins(5, 5, 5, 5);
		d.setContentView(layout, linLayoutParam);
		tls.put(d, layout);
		return d;
	}

	/**
	 * Picks the text size in points by screen size, then by density: 9 inches or more gives 9, 7
	 * or 8 inches gives 8, and smaller screens give 8 at 300 dpi or above and 7 otherwise. For
	 * example, inches 5 with densityDpi 320 gives 8.
	 */
	private int getPT() {

		if (inches >= 9) {
			return 9;
		}

		if (inches >= 7) {
			return 8;
		} else if (densityDpi >= 300) {
			return 8;
		} else {
			return 7;
		}
	}

	private TextView addTextView(Context mContext, Dialog d, String text,
			int row, int col) {
		LinearLayout.LayoutParams lpView;

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the view takes the full width, and its
		// height fits the text.
		lpView = new LinearLayout.LayoutParams(-1, -2);
		// The side margins are pad and the top margin is a quarter of pad, so every row sits
		// inside the 80% band computed in show.
		lpView.setMargins(pad, pad / 4, pad, 0);

		// \Q and \E quote the newline literally; each newline becomes <br> because Html.fromHtml
		// collapses plain line breaks.
		String htmlText = text.replaceAll("\\Q\n\\E", "<br>");

		TextView tv = new TextView(mContext);
		tv.setText(Html.fromHtml(htmlText));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, getPT());

		tls.get(d).addView(tv, lpView);
		return tv;
	}

	private EditText addEditView(Context mContext, Dialog d, String text,
			int row, int col, int colStart, int colSpan) {
		LinearLayout.LayoutParams lpView;

		lpView = new LinearLayout.LayoutParams(-1, -2);

		// The bottom margin reuses getPT's point number as a pixel count, leaving a gap of 7 to 9
		// pixels before the buttons.
		lpView.setMargins(pad, pad / 4, pad, getPT());

		EditText et = new EditText(mContext);

		et.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);

		tls.get(d).addView(et, lpView);
		return et;
	}

	private Button[] addButtons(Context mContext, Dialog d, String[] text,
			int i, int j) {
		// The array always has three slots, and with fewer labels the rest stay null; for example,
		// the single Ok label fills only index 0.
		Button[] buttons = new Button[3];
		LinearLayout layout;
		LinearLayout.LayoutParams linLayoutParam;
		linLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setHorizontalGravity(Gravity.CENTER);
		layout.setVerticalGravity(Gravity.BOTTOM);
		for (int k = 0; k < text.length; k++) {
			Button b = new Button(mContext);
			b.setText(text[k]);
			// Pads each label with one space on both sides when drawn, while the stored text stays
			// unchanged.
			b.setTransformationMethod(new TransformationMethod() {

				@Override
				public void onFocusChanged(View view,
						CharSequence sourceText, boolean focused,
						int direction, Rect previouslyFocusedRect) {

				}

				@Override
				public CharSequence getTransformation(CharSequence source,
						View view) {
					return " " + source + " ";
				}

			});
			layout.addView(b);
			buttons[k] = b;
		}
		tls.get(d).addView(layout, linLayoutParam);

		return buttons;
	}

	/**
	 * Tries the market: scheme first; if no activity handles it, falls back to the store's web
	 * details page for the same package over http.
	 */
	private void openMarket(Context mContext, String p) {
		try {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + p)));
		} catch (ActivityNotFoundException e) {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id=" + p)));
		}
	}

	/**
	 * Both send helpers forward to the callback stored by show, so show must run first.
	 */
	private void sendOpinion(String opinion) {
		rcb.sendOpinion(opinion);
	}

	private void sendEmail(String email) {
		rcb.sendEmail(email);
	}

	private RaterCallback rcb;

	public void show(final Context mContext, final String marketPkg, final int w,
			final int h, int inches2, int densityDpi,
			final RaterCallback rcb) {

		// Stored so that the private send helpers reach the same callback the listeners use.
		this.rcb = rcb;

		this.inches = inches2;
		this.densityDpi = densityDpi;

		screenW = w;
		screenH = h;

		totalWidth = w;

		// The content band is 80% of the width and pad is half of what is left; for example, w 480
		// gives width 384 and pad 48.
		width = totalWidth * 8 / 10;

		pad = (totalWidth - width) / 2;

		// All five dialogs are built before any is shown; only feedback is shown at the end, and
		// the listeners move between the others.
		final Dialog feedback = getDialog(mContext, "Feedback", w, h);

		addTextView(mContext, feedback, "Please take a moment to give us your opinion about our app.\n\nBy doing so you get the chance to enter a draw and win promo codes for some of our paid apps.\n\nThis message will appear only once.", 0,0);

		Button[] b1 = addButtons(mContext, feedback, new String[] {
				"I love this app", "It's ok", "It's bad" }, 1,0);
		Button loveit = b1[0];
		Button itson = b1[1];
		Button itsbad = b1[2];

		final Dialog rate = getDialog(mContext, "Rate", w, h);

		addTextView(mContext, rate, "Please rate our app on Google Play.\n\nThank you.", 0,0);

		b1 = addButtons(mContext, rate, new String[] { "Rate app",
				"No thanks" }, 1,0);
		Button ratenow = b1[0];
		Button norate = b1[1];

		final Dialog opinion = getDialog(mContext, "Opinion", w, h);

		addTextView(mContext, opinion,
				"Please tell us what you think is missing or should be improved.\n\nThank you.", 0,0);

		final EditText opinionedit = addEditView(mContext, opinion, "", 0, 0, 0, 2);

		b1 = addButtons(mContext, opinion, new String[] { "Send feedback",
				"No thanks" }, 1,0);
		Button send = b1[0];
		Button nosend = b1[1];

		final Dialog enterdraw = getDialog(mContext, "Enter Draw", w, h);

		addTextView(mContext, enterdraw,
				"Please enter your email for receiving a draw prize if you win!", 0,0);

		final EditText drawemail = addEditView(mContext, enterdraw, "", 1, 0, 0, 2);

		b1 = addButtons(mContext, enterdraw, new String[] { "Ok", "No thanks" }, 2,0);
		Button drawok = b1[0];
		Button nodraw = b1[1];

		final Dialog thanks = getDialog(mContext, "Thank you", w, h);

		addTextView(mContext, thanks, "Thank you for helping us improve our app.", 0,0);

		Button finishedok = addButtons(mContext, thanks, new String[] { "Ok" }, 1,0)[0];

		// Each step shows the next dialog, sets it to the full w by h size, and only then
		// dismisses the current one.
		loveit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rcb.onClick("select-loveit");
				rate.show();
				rate.getWindow().setLayout(w, h);

				feedback.dismiss();
			}
		});

		// The neutral and the negative choice both lead to the opinion dialog; only loveit leads
		// to rate.
		itson.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rcb.onClick("select-ok");
				opinion.show();
				opinion.getWindow().setLayout(w, h);

				feedback.dismiss();
			}
		});

		itsbad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rcb.onClick("select-bad");
				opinion.show();
				opinion.getWindow().setLayout(w, h);

				feedback.dismiss();
			}
		});

		// After opening the store, the flow still moves on to the draw dialog.
		ratenow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rcb.onClick("openmarket");
				openMarket(mContext, marketPkg);
				enterdraw.show();

				enterdraw.getWindow().setLayout(w, h);

				rate.dismiss();
			}
		});

		norate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rcb.onClick("openmarket-no");
				thanks.show();

				thanks.getWindow().setLayout(w, h);

				rate.dismiss();
			}
		});

		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rcb.onClick("send-opinion");
				// getText is checked for null before sending, and an empty field still sends an
				// empty string.
				if (opinionedit.getText() != null)
					sendOpinion(opinionedit.getText().toString());
				enterdraw.show();
				enterdraw.getWindow().setLayout(w, h);
				opinion.dismiss();
			}
		});

		nosend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rcb.onClick("send-opinion-no");
				thanks.show();
				thanks.getWindow().setLayout(w, h);
				opinion.dismiss();
			}
		});

		drawok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rcb.onClick("send-email");
				if (drawemail.getText() != null)
					sendEmail(drawemail.getText().toString());
				thanks.show();
				thanks.getWindow().setLayout(w, h);
				enterdraw.dismiss();
			}
		});

		nodraw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rcb.onClick("send-email-no");
				thanks.show();
				thanks.getWindow().setLayout(w, h);
				enterdraw.dismiss();
			}
		});

		// thanks is the last step, and closing it reports no command.
		finishedok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				thanks.dismiss();
			}
		});

		// show returns right after the first dialog appears; the rest of the flow runs in the
		// click listeners.
		feedback.show();

		feedback.getWindow().setLayout(w, h);

	}

}
