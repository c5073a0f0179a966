package com.calberia.juxian.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberia.juxian.R;

/**
 * Dialog with a confirm button, a cancel button, a top exit icon and a message or custom body, all
 * built through Builder.
 */
public class ManagerExitDialog extends Dialog {
	public ManagerExitDialog(Context context) {
		super(context);
	}

	public ManagerExitDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Fields are read only in create, so setter calls after create do not change a dialog already
	 * built.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private String exitButtonText;
		private View contentView;

		private DialogInterface.OnClickListener positiveButtonClickListener,
				negativeButtonClickListener, exitImageViewClicListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 *
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 *
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			// The resource text replaces any message set before; the last call wins.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 *
		 * @param title  title resource
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 *
		 * @param title
		 * @return
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog.
		 * If a message is set, the contentView is not
		 * added to the Dialog...
		 *
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 *
		 * @param positiveButtonTextResource
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonTextResource, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonTextResource);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 *
		 * @param negativeButtonTextResource
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonTextResource, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonTextResource);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * exitButtonText has no setter, so this is the only way to make the exit icon show.
		 */
		public Builder setExitButton(DialogInterface.OnClickListener listener) {
			this.exitImageViewClicListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public ManagerExitDialog create(boolean isLeft) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ManagerExitDialog dialog = new ManagerExitDialog(context, R.style.juxian_mTransparent);
			View layout = inflater.inflate(R.layout.juxian_dialog_act, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// show the title on the confirm button by default
			((TextView) layout.findViewById(R.id.dialog_sure)).setText(title);
			// set the confirm button
			if (positiveButtonText != null) {
				((TextView) layout.findViewById(R.id.dialog_sure)).setText(positiveButtonText);
				// With text but no listener, the button shows and clicking it does nothing.
				if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.dialog_sure)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // BUTTON_POSITIVE lets one shared listener tell the buttons
                                    // apart.
                                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
				}
			} else {
				// A null text hides the button, and any listener given with it is ignored.
				layout.findViewById(R.id.dialog_sure).setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((TextView) layout.findViewById(R.id.dialog_cancle)).setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.dialog_cancle)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
				}
			} else {
				layout.findViewById(R.id.dialog_cancle).setVisibility(View.GONE);
			}

			// set the exit button
			if (exitButtonText != null || exitImageViewClicListener != null) {
				ImageView imageView = (ImageView) layout.findViewById(R.id.iv_top_cancel);
				imageView.setImageResource(R.mipmap.juxian_cancle);
				if (exitImageViewClicListener != null) {
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The exit icon reports BUTTON_NEUTRAL to its listener.
							exitImageViewClicListener.onClick(dialog,
									DialogInterface.BUTTON_NEUTRAL);
						}
					});
				}
			}else{
				layout.findViewById(R.id.iv_top_cancel).setVisibility(View.GONE);
			}
			// set the content message
			if (message != null) {
				// A message takes precedence over contentView. With isLeft true, the text gets
				// CENTER_HORIZONTAL gravity; otherwise the layout's gravity stays.
				if (isLeft) {
					((TextView) layout.findViewById(R.id.tv_end_content)).setGravity(Gravity.CENTER_HORIZONTAL);
					((TextView) layout.findViewById(R.id.tv_end_content)).setText(message);
				} else {
					((TextView) layout.findViewById(R.id.tv_end_content)).setText(message);
				}
			} else if (contentView != null) {
				/*
				 * if no message set,
				 * add the contentView to the dialog body
				 */
				((LinearLayout) layout.findViewById(R.id.rl_dialog)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.rl_dialog)).addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
