// Stand-in for in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView (the
// AlphabetIndex-Fast-Scroll-RecyclerView library, which can't be had here): a RecyclerView that
// draws the section letters of its adapter's SectionIndexer in a bar along its right edge, in the
// colours set; a touch on the bar scrolls to the touched section, whose letter is then drawn in
// the highlight colour. Sizes are in dp (text in sp). It shows no preview letter, so
// setPreviewPadding has nothing to pad.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

public class IndexFastScrollRecyclerView extends RecyclerView {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();

    private int textSize = 12;
    private float barWidth = 20;
    private float barMargin = 5;
    private int cornerRadius = 5;
    private float transparentValue = 0.6f;
    private int barColor = Color.BLACK;
    private int textColor = Color.WHITE;
    private int highlightColor = Color.WHITE;
    private boolean barVisible = true;
    private boolean highlightVisible = false;

    private int currentSection = -1;
    private boolean touchingBar = false;

    public IndexFastScrollRecyclerView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexTextSize(int size) {
        textSize = size;
        invalidate();
    }

    public void setIndexbarWidth(float width) {
        barWidth = width;
        invalidate();
    }

    public void setIndexbarMargin(float margin) {
        barMargin = margin;
        invalidate();
    }

    public void setIndexBarCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setIndexBarTransparentValue(float value) {
        transparentValue = value;
        invalidate();
    }

    public void setPreviewPadding(int padding) {
    }

    public void setIndexBarColor(String color) {
        barColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarTextColor(String color) {
        textColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexbarHighLateTextColor(String color) {
        highlightColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarVisibility(boolean visible) {
        barVisible = visible;
        invalidate();
    }

    public void setIndexBarHighLateTextVisibility(boolean visible) {
        highlightVisible = visible;
        invalidate();
    }

    private SectionIndexer indexer() {
        return getAdapter() instanceof SectionIndexer ? (SectionIndexer) getAdapter() : null;
    }

    private void updateBarRect() {
        float density = getResources().getDisplayMetrics().density;
        float right = getWidth() - barMargin * density;
        barRect.set(right - barWidth * density, barMargin * density, right, getHeight() - barMargin * density);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        SectionIndexer indexer = indexer();
        if (!barVisible || indexer == null) {
            return;
        }
        Object[] sections = indexer.getSections();
        if (sections == null || sections.length == 0) {
            return;
        }
        updateBarRect();
        float density = getResources().getDisplayMetrics().density;
        barPaint.setColor(barColor);
        barPaint.setAlpha((int) (255 * transparentValue));
        canvas.drawRoundRect(barRect, cornerRadius * density, cornerRadius * density, barPaint);

        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        float cell = barRect.height() / sections.length;
        float baseline = cell / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < sections.length; i++) {
            textPaint.setColor(highlightVisible && i == currentSection ? highlightColor : textColor);
            canvas.drawText(String.valueOf(sections[i]), barRect.centerX(), barRect.top + cell * i + baseline, textPaint);
        }
    }

    private boolean onBar(MotionEvent event) {
        if (!barVisible || indexer() == null) {
            return false;
        }
        updateBarRect();
        return barRect.contains(event.getX(), event.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && onBar(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onBar(event)) {
                    touchingBar = true;
                    scrollToSectionAt(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchingBar) {
                    scrollToSectionAt(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchingBar) {
                    touchingBar = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void scrollToSectionAt(float y) {
        SectionIndexer indexer = indexer();
        // getSections first: ContactsAdapter works out the section starts there.
        Object[] sections = indexer.getSections();
        if (sections == null || sections.length == 0) {
            return;
        }
        int section = (int) ((y - barRect.top) / (barRect.height() / sections.length));
        currentSection = Math.max(0, Math.min(sections.length - 1, section));
        int position = indexer.getPositionForSection(currentSection);
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        invalidate();
    }
}
