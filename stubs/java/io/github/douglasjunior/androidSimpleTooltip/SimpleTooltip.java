// Stands in for io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip (android-simple-tooltip): a PopupWindow with an arrow, anchored to a view.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip implements PopupWindow.OnDismissListener {

    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    private final Context context;
    private final View anchorView;
    private final int gravity;
    private final boolean dismissOnInsideTouch;
    private final boolean dismissOnOutsideTouch;
    private final boolean modal;
    private final float margin;
    private final OnDismissListener onDismissListener;
    private final View contentView;
    private final LinearLayout contentLayout;
    private final PopupWindow popupWindow;
    private View overlay;
    private boolean dismissed;

    private SimpleTooltip(Builder builder) {
        this.context = builder.context;
        this.anchorView = builder.anchorView;
        this.gravity = builder.gravity;
        this.dismissOnInsideTouch = builder.dismissOnInsideTouch;
        this.dismissOnOutsideTouch = builder.dismissOnOutsideTouch;
        this.modal = builder.modal;
        this.margin = builder.margin;
        this.onDismissListener = builder.onDismissListener;

        View content;
        if (builder.contentViewId != 0) {
            content = LayoutInflater.from(context).inflate(builder.contentViewId, null, false);
        } else {
            // The default content is a TextView with white text and the builder's background
            // colour but no text, because this Builder has no text setter; the library's Builder
            // takes the tooltip text and sets it on this TextView.
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(builder.backgroundColor);
            int padding = (int) dp(8);
            textView.setPadding(padding, padding, padding, padding);
            content = textView;
        }
        this.contentView = content;

        boolean vertical = gravity == Gravity.TOP || gravity == Gravity.BOTTOM;
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER);
        ArrowView arrow = gravity == Gravity.CENTER ? null : new ArrowView(context, gravity, builder.arrowColor);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The arrow points from the content to the anchor: above the content when shown below the anchor.
        boolean arrowFirst = gravity == Gravity.BOTTOM || gravity == Gravity.END || gravity == Gravity.RIGHT;
        if (arrow != null && arrowFirst) {
            // The arrow is always 15dp square in this stub, whereas the library's Builder lets the
            // arrow width and height be set.
            contentLayout.addView(arrow, new LinearLayout.LayoutParams((int) dp(15), (int) dp(15)));
        }
        contentLayout.addView(contentView, contentParams);
        if (arrow != null && !arrowFirst) {
            contentLayout.addView(arrow, new LinearLayout.LayoutParams((int) dp(15), (int) dp(15)));
        }

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(contentLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor((view, event) -> {
            float x = event.getX();
            float y = event.getY();
            boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE
                    || x < 0 || y < 0 || x > contentLayout.getWidth() || y > contentLayout.getHeight();
            if (outside && dismissOnOutsideTouch && event.getAction() != MotionEvent.ACTION_MOVE) {
                dismiss();
                return true;
            }
            if (!outside && dismissOnInsideTouch && event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
                return false;
            }
            return false;
        });
        popupWindow.setOnDismissListener(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) contentLayout.findViewById(id);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show() {
        if (dismissed) {
            throw new IllegalArgumentException("Tooltip has been dismissed.");
        }
        final View rootView = anchorView.getRootView();
        if (modal && rootView instanceof ViewGroup) {
            // A transparent overlay over the whole window takes the touches outside the tooltip.
            overlay = new View(context);
            overlay.setClickable(true);
            overlay.setOnTouchListener((view, event) -> {
                if (dismissOnOutsideTouch && event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            });
            ((ViewGroup) rootView).addView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        rootView.post(() -> {
            if (dismissed || !rootView.isShown()) {
                return;
            }
            int[] location = locate(rootView);
            popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, location[0], location[1]);
        });
    }

    // Screen position of the tooltip's top-left corner beside the anchor, by gravity.
    private int[] locate(View rootView) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(rootView.getWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(rootView.getHeight(), View.MeasureSpec.AT_MOST);
        contentLayout.measure(widthSpec, heightSpec);
        int width = contentLayout.getMeasuredWidth();
        int height = contentLayout.getMeasuredHeight();
        int[] anchor = new int[2];
        anchorView.getLocationOnScreen(anchor);
        float anchorCenterX = anchor[0] + anchorView.getWidth() / 2f;
        float anchorCenterY = anchor[1] + anchorView.getHeight() / 2f;
        float x;
        float y;
        switch (gravity) {
            case Gravity.TOP:
                x = anchorCenterX - width / 2f;
                y = anchor[1] - height - margin;
                break;
            case Gravity.START:
            case Gravity.LEFT:
                x = anchor[0] - width - margin;
                y = anchorCenterY - height / 2f;
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                x = anchor[0] + anchorView.getWidth() + margin;
                y = anchorCenterY - height / 2f;
                break;
            case Gravity.CENTER:
                x = anchorCenterX - width / 2f;
                y = anchorCenterY - height / 2f;
                break;
            case Gravity.BOTTOM:
            default:
                x = anchorCenterX - width / 2f;
                y = anchor[1] + anchorView.getHeight() + margin;
                break;
        }
        return new int[]{Math.round(x), Math.round(y)};
    }

    public void dismiss() {
        if (dismissed) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            onDismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static final class ArrowView extends View {
        private final int direction;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowView(Context context, int gravity, int color) {
            super(context);
            this.direction = gravity;
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            switch (direction) {
                case Gravity.TOP: // tooltip above the anchor: arrow points down
                    path.moveTo(0, 0);
                    path.lineTo(w, 0);
                    path.lineTo(w / 2, h);
                    break;
                case Gravity.START:
                case Gravity.LEFT:
                    path.moveTo(0, 0);
                    path.lineTo(w, h / 2);
                    path.lineTo(0, h);
                    break;
                case Gravity.END:
                case Gravity.RIGHT:
                    path.moveTo(w, 0);
                    path.lineTo(0, h / 2);
                    path.lineTo(w, h);
                    break;
                default: // below the anchor: arrow points up
                    path.moveTo(0, h);
                    path.lineTo(w / 2, 0);
                    path.lineTo(w, h);
                    break;
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private int contentViewId;
        private int gravity = Gravity.BOTTOM;
        private boolean dismissOnInsideTouch = true;
        private boolean dismissOnOutsideTouch = true;
        private boolean modal;
        private int arrowColor = Color.BLACK;
        private int backgroundColor = Color.BLACK;
        private float margin = -1;
        private OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder contentView(int contentViewId) {
            this.contentViewId = contentViewId;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /** Distance between anchor and tooltip in pixels. */
        public Builder margin(float margin) {
            this.margin = margin;
            return this;
        }

        /** Distance between anchor and tooltip from a dimension resource. */
        public Builder margin(int marginRes) {
            this.margin = context.getResources().getDimension(marginRes);
            return this;
        }

        public Builder onDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public SimpleTooltip build() {
            if (context == null) {
                throw new IllegalArgumentException("Context not specified.");
            }
            if (anchorView == null) {
                throw new IllegalArgumentException("Anchor view not specified.");
            }
            if (margin < 0) {
                margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            }
            return new SimpleTooltip(this);
        }
    }
}
