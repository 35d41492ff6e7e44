/*
 * Static helpers for Android views: summing ancestor elevation, reading a background's default
 * color, checking right-to-left layout, mapping tint-mode codes, converting dp to pixels and
 * showing the soft keyboard. The insets helpers work as a pair. doOnApplyWindowInsets records the
 * view's padding once and installs a listener that hands each insets pass a fresh copy of it. It
 * then calls requestApplyInsetsWhenAttached so that a first pass happens, either at once or on the
 * next attach. requestFocusAndShowKeyboard likewise reaches showKeyboard by posting to the view's
 * message queue.
 */
package com.google.android.material.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff.Mode;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.drawable.DrawableUtils;

@SuppressLint("RestrictedApi")
public abstract class ViewUtils {

	// Sums the elevation of every ancestor view.
	public static float getParentAbsoluteElevation(View view) {
		ViewParent viewParent = view.getParent();
		float ancestorElevation = 0.0f;
		// The walk stops at the first parent that is not a View, such as the view root, so a view
		// with no parent gives 0, and parents with elevations 2 and 4 give 6.
		while (viewParent instanceof View) {
			ancestorElevation += ViewCompat.getElevation((View) viewParent);
			viewParent = viewParent.getParent();
		}
		return ancestorElevation;
	}

	private static InputMethodManager getInputMethodManager(@NonNull View view) {
		return ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
	}


	public static Integer getBackgroundColor(View view) {
		// Returns the default color of the list DrawableUtils finds for the background, or null
		// when it finds none.
		ColorStateList colorOfDrawable = DrawableUtils.getColorStateListOrNull(view.getBackground());
		if (colorOfDrawable != null) {
			return colorOfDrawable.getDefaultColor();
		}
		return null;
	}

	public static boolean isLayoutRtl(View view) {
		return ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
	}

	@Nullable
	public static Mode parseTintMode(int value, @Nullable Mode defaultMode) {
		// Codes other than the six listed, 0 for instance, return defaultMode, which may itself be
		// null.
		switch (value) {
			case 3:
				return Mode.SRC_OVER;
			case 5:
				return Mode.SRC_IN;
			case 9:
				return Mode.SRC_ATOP;
			case 14:
				return Mode.MULTIPLY;
			case 15:
				return Mode.SCREEN;
			case 16:
				return Mode.ADD;
			default:
				return defaultMode;
		}
	}

	public static float dpToPx(Context context, int dp) {
		// The result is not rounded: 5 dp at a density of 1.5 gives 7.5 px.
		return TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	// Requests insets now if the view is attached, otherwise as soon as it gets attached.
	public static void requestApplyInsetsWhenAttached(@NonNull View view) {
		if (ViewCompat.isAttachedToWindow(view)) {
			ViewCompat.requestApplyInsets(view);
		} else {
			view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(@NonNull View v) {
					// Removed before requesting, so the request happens only on the first attach
					// and not on each later one.
					v.removeOnAttachStateChangeListener(this);
					ViewCompat.requestApplyInsets(v);
				}

				@Override
				public void onViewDetachedFromWindow(@NonNull View v) {

				}
			});
		}
	}

	// Requests focus, then posts showing the keyboard.
	public static void requestFocusAndShowKeyboard(View view, boolean overrideInImmersive) {
		view.requestFocus();
		view.post(() -> showKeyboard(view, overrideInImmersive));
	}

	public static void showKeyboard(@NonNull View view, boolean overrideInImmersive) {
		// With the flag set, the window insets controller shows the IME; when no controller is
		// returned, the method falls back to InputMethodManager.
		if (overrideInImmersive) {
			WindowInsetsControllerCompat insetsController = ViewCompat.getWindowInsetsController(view);
			if (insetsController != null) {
				insetsController.show(WindowInsetsCompat.Type.ime());
				return;
			}
		}
		InputMethodManager inputMethodManager = getInputMethodManager(view);
		inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	// Passes each insets change to the listener along with the view's initial relative padding.
	public static void doOnApplyWindowInsets(View view, OnApplyWindowInsetsListener insetsListener) {
		// Captured once, so a listener that adds insets to this padding starts from the same base
		// on every pass instead of stacking on its own earlier changes.
		RelativePadding initialPadding = new RelativePadding(ViewCompat.getPaddingStart(view), view.getPaddingTop(), ViewCompat.getPaddingEnd(view), view.getPaddingBottom());
		ViewCompat.setOnApplyWindowInsetsListener(
				view,
				new androidx.core.view.OnApplyWindowInsetsListener() {
					@NonNull
					@Override
					public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
						// A new copy per call lets the listener edit the padding without touching
						// the captured values.
						return insetsListener.onApplyWindowInsets(v, insets, new RelativePadding(initialPadding));
					}
				});
		requestApplyInsetsWhenAttached(view);
	}

	public interface OnApplyWindowInsetsListener {
		@NonNull
		WindowInsetsCompat onApplyWindowInsets(
				@NonNull View view, @NonNull WindowInsetsCompat insets, @NonNull RelativePadding initialPadding);
	}

	public static class RelativePadding {
		public int start;
		public int top;
		public int end;
		public int bottom;
		public RelativePadding(int start, int top, int end, int bottom) {
			this.start = start;
			this.top = top;
			this.end = end;
			this.bottom = bottom;
		}

		public RelativePadding(@NonNull RelativePadding other) {
			this.start = other.start;
			this.top = other.top;
			this.end = other.end;
			this.bottom = other.bottom;
		}

	}
}
