package com.rendavel.economic.core;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Input filters for the app's text fields (no blanks, amounts with two decimals, grouped phone and
 * card numbers) and a helper that sizes a list inside a scroll view to all its rows.
 */
public class WidgetUtil {
	private static final long SETTLE_DELAY = 500;

	/** Rewrites the field's text through rewrite() whenever it changes. */
	private static abstract class RewriteWatcher implements TextWatcher {
		final EditText edit;
		boolean busy;

		RewriteWatcher(EditText edit) {
			this.edit = edit;
		}

		abstract String rewrite(String text);

		void afterRewrite(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (busy)
				return;
			String text = s.toString();
			String result = rewrite(text);
			if (!result.equals(text)) {
				busy = true;
				edit.setText(result);
				edit.setSelection(result.length());
				busy = false;
			}
			afterRewrite(edit.getText());
		}
	}

	static String noBlanks(String text) {
		return text.replaceAll("\\s", "");
	}

	/** Digits with one point and at most two decimals. */
	static String decimal(String text) {
		String t = text.replaceAll("[^0-9.]", "");
		int dot = t.indexOf('.');
		if (dot >= 0) {
			String tail = t.substring(dot + 1).replace(".", "");
			t = t.substring(0, dot + 1) + (tail.length() > 2 ? tail.substring(0, 2) : tail);
		}
		return t;
	}

	/** Digits in groups of the given sizes (the last size repeats), separated by blanks. */
	static String grouped(String text, int first, int rest) {
		String digits = text.replaceAll("\\D", "");
		StringBuilder sb = new StringBuilder();
		int next = first;
		for (int i = 0; i < digits.length(); i++) {
			if (i == next) {
				sb.append(' ');
				next += rest;
			}
			sb.append(digits.charAt(i));
		}
		return sb.toString();
	}

	public static void attachBaseWatcher(EditText edit) {
		edit.addTextChangedListener(new RewriteWatcher(edit) {
			@Override
			String rewrite(String text) {
				return noBlanks(text);
			}
		});
	}

	public static void attachDecimalWatcher(EditText edit) {
		edit.addTextChangedListener(new RewriteWatcher(edit) {
			@Override
			String rewrite(String text) {
				return decimal(text);
			}
		});
	}

	/** No blanks and at most maxLength characters; with decimal set, an amount with two decimals. */
	public static void attachLimitedDecimalWatcher(EditText edit, final int maxLength, final boolean decimal) {
		edit.addTextChangedListener(new RewriteWatcher(edit) {
			@Override
			String rewrite(String text) {
				String t = decimal ? decimal(text) : noBlanks(text);
				return t.length() > maxLength ? t.substring(0, maxLength) : t;
			}
		});
	}

	/** A phone number shown as 138 1234 5678. */
	public static void attachPhoneWatcher(EditText edit) {
		edit.addTextChangedListener(new RewriteWatcher(edit) {
			@Override
			String rewrite(String text) {
				return grouped(text, 3, 4);
			}
		});
	}

	/** A card number shown in groups of four; the callback runs after each change. */
	public static void attachChangeListener(EditText edit, final FormatCallback callback) {
		edit.addTextChangedListener(new RewriteWatcher(edit) {
			@Override
			String rewrite(String text) {
				return grouped(text, 4, 4);
			}

			@Override
			void afterRewrite(Editable s) {
				callback.onTextFormatted();
			}
		});
	}

	/** Tells the listener of every edit, and of the text once it has rested for half a second. */
	public static void attachChangeListener(final EditText edit, final TextChangeListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		final Runnable settled = new Runnable() {
			@Override
			public void run() {
				listener.onTextSettled(edit.getText());
			}
		};
		edit.addTextChangedListener(new RewriteWatcher(edit) {
			@Override
			String rewrite(String text) {
				return text;
			}

			@Override
			void afterRewrite(Editable s) {
				listener.onTextEdited(s);
				handler.removeCallbacks(settled);
				handler.postDelayed(settled, SETTLE_DELAY);
			}
		});
	}

	public static void setupAmountInput(EditText edit) {
		attachDecimalWatcher(edit);
	}

	public static void setupCodeInput(EditText edit) {
		attachBaseWatcher(edit);
	}

	/** Makes a list as tall as all its rows, for lists placed inside a scroll view. */
	public static void fitListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		listView.getLayoutParams().height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.requestLayout();
	}
}
