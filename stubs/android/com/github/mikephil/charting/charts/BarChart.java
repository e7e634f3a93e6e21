// Stand-in for MPAndroidChart's BarChart (the library is not served): draws the bars of its
// BarData between the left axis min/max, the value texts and the x-axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Extends View directly, whereas MPAndroidChart's BarChart descends from BarLineChartBase and
 * Chart, a ViewGroup; there is no touch, zoom, highlighting, animation or legend drawing here.
 */
public class BarChart extends View {
    private BarData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private String noDataText = "No chart data available.";

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        barPaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(dp(1f));
        setWillNotDraw(false);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** Extra space around the drawing, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    public float[] getExtraOffsets() {
        return new float[]{extraLeft, extraTop, extraRight, extraBottom};
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setData(BarData data) {
        this.data = data;
        notifyDataSetChanged();
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public BarData getBarData() {
        return data;
    }

    /** Drops the data; the chart then shows the no-data text. */
    public void clear() {
        data = null;
        invalidate();
    }

    public boolean isEmpty() {
        return data == null || data.getEntryCount() == 0;
    }

    /** Recomputes the axis ranges from the data (custom minima/maxima are kept). */
    public void notifyDataSetChanged() {
        if (isEmpty()) {
            return;
        }
        float min = Math.min(0f, data.getYMin());
        float max = Math.max(0f, data.getYMax());
        float space = (max - min) * 0.1f;
        // Both axes get one range from all sets' overall min and max, widened to take in zero,
        // with a tenth of the span added on top; for example, y from 2 to 12 passes 0 and 13.2.
        // MPAndroidChart instead passes each axis the raw min and max of the sets that depend on
        // it.
        axisLeft.calculate(min, max + space);
        axisRight.calculate(min, max + space);
        // The x range always gets half a bar width on each side; MPAndroidChart adds it only after
        // setFitBars(true).
        xAxis.calculate(data.getXMin() - data.getBarWidth() / 2f, data.getXMax() + data.getBarWidth() / 2f);
    }

    /** The x values that get a label: every entry's x, thinned out to about labelCount. */
    public List<Float> getXLabelPositions() {
        List<Float> result = new ArrayList<>();
        if (isEmpty()) {
            return result;
        }
        TreeSet<Float> xs = new TreeSet<>();
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                xs.add(set.getEntryForIndex(i).getX());
            }
        }
        // Labels sit on entry x values and only every step-th one is kept; for example, 10
        // distinct x values with labelCount 6 give step 2 and labels at the 1st, 3rd, 5th, 7th and
        // 9th. MPAndroidChart's x labels are evenly spaced axis values, and this method is not
        // part of its API.
        int step = (int) Math.ceil(xs.size() / (double) xAxis.getLabelCount());
        int k = 0;
        for (Float x : xs) {
            if (k++ % Math.max(1, step) == 0) {
                result.add(x);
            }
        }
        return result;
    }

    /** The non-empty x-axis labels, from the x axis's formatter, in x order. */
    public List<String> getXAxisLabels() {
        List<String> labels = new ArrayList<>();
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        for (Float x : getXLabelPositions()) {
            String label = formatter.getFormattedValue(x, xAxis);
            if (label != null && !label.isEmpty()) {
                labels.add(label);
            }
        }
        return labels;
    }

    /** The non-empty value texts drawn at the bars, from each data set's formatter. */
    public List<String> getValueTexts() {
        List<String> texts = new ArrayList<>();
        if (isEmpty()) {
            return texts;
        }
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                String text = valueText(set, s, set.getEntryForIndex(i));
                if (!text.isEmpty()) {
                    texts.add(text);
                }
            }
        }
        return texts;
    }

    /** The pixel rectangle of one bar at the current size (empty before layout or without data). */
    public RectF getBarBounds(int dataSetIndex, int entryIndex) {
        if (isEmpty() || getWidth() == 0) {
            return new RectF();
        }
        notifyDataSetChanged();
        computeViewPort();
        return barRect(data.getDataSetByIndex(dataSetIndex).getEntryForIndex(entryIndex));
    }

    private String valueText(IBarDataSet set, int index, BarEntry e) {
        IValueFormatter formatter = set.getValueFormatter();
        String text = formatter.getFormattedValue(e.getY(), e, index, viewPortHandler);
        return text == null ? "" : text;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private List<Float> yLabelValues(YAxis axis) {
        List<Float> values = new ArrayList<>();
        int n = axis.getLabelCount();
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        // Y labels split min to max evenly, both ends included; for example, 0 to 13.2 with 4
        // labels gives 0, 4.4, 8.8 and 13.2. MPAndroidChart rounds the interval to a tidy step
        // unless setLabelCount(n, true) forces the labels.
        for (int i = 0; i < n; i++) {
            values.add(min + (max - min) * i / (n - 1));
        }
        return values;
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled()) {
            return 0f;
        }
        textPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0f;
        for (Float v : yLabelValues(axis)) {
            width = Math.max(width, textPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return width + dp(axis.getXOffset()) + dp(4f);
    }

    private void computeViewPort() {
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        float left = dp(extraLeft) + getPaddingLeft() + yLabelWidth(axisLeft);
        float right = dp(extraRight) + getPaddingRight() + yLabelWidth(axisRight);
        float top = dp(extraTop) + getPaddingTop();
        float bottom = dp(extraBottom) + getPaddingBottom();
        if (xAxis.isEnabled()) {
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            float labelSpace = textPaint.getFontSpacing() + dp(xAxis.getYOffset());
            XAxis.XAxisPosition pos = xAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += labelSpace;
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                top += labelSpace;
            }
        }
        viewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    private float toPixelX(float x) {
        float min = xAxis.getAxisMinimum();
        float max = xAxis.getAxisMaximum();
        return viewPortHandler.contentLeft() + (x - min) / (max - min) * viewPortHandler.contentWidth();
    }

    private float toPixelY(float y) {
        float min = axisLeft.getAxisMinimum();
        float max = axisLeft.getAxisMaximum();
        float clamped = Math.max(min, Math.min(max, y));
        return viewPortHandler.contentBottom() - (clamped - min) / (max - min) * viewPortHandler.contentHeight();
    }

    private RectF barRect(BarEntry e) {
        float half = data.getBarWidth() / 2f;
        float top = toPixelY(Math.max(e.getY(), 0f));
        float bottom = toPixelY(Math.min(e.getY(), 0f));
        return new RectF(toPixelX(e.getX() - half), top, toPixelX(e.getX() + half), bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            textPaint.setTextSize(dp(12f));
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        notifyDataSetChanged();
        computeViewPort();
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        drawBars(canvas);
        if (description.isEnabled() && description.getText() != null) {
            textPaint.setTextSize(dp(description.getTextSize()));
            textPaint.setColor(description.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - dp(extraRight) - dp(description.getXOffset()),
                    getHeight() - dp(extraBottom) - dp(description.getYOffset()), textPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float x = left ? viewPortHandler.contentLeft() : viewPortHandler.contentRight();
        canvas.drawLine(x, viewPortHandler.contentTop(), x, viewPortHandler.contentBottom(), linePaint);
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float gap = dp(axis.getXOffset()) + dp(2f);
        for (Float v : yLabelValues(axis)) {
            float y = toPixelY(v);
            String label = axis.getValueFormatter().getFormattedValue(v, axis);
            canvas.drawText(label, left ? x - gap : x + gap, y + textPaint.getTextSize() / 3f, textPaint);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(viewPortHandler.contentLeft(), y, viewPortHandler.contentRight(), y, linePaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        XAxis.XAxisPosition pos = xAxis.getPosition();
        boolean bottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTTOM_INSIDE
                || pos == XAxis.XAxisPosition.BOTH_SIDED;
        boolean top = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE
                || pos == XAxis.XAxisPosition.BOTH_SIDED;
        // The x-axis line is drawn along the content bottom whatever the position, and no
        // axis-line setting is read, unlike MPAndroidChart, which draws it on the side or sides
        // the position names.
        canvas.drawLine(viewPortHandler.contentLeft(), viewPortHandler.contentBottom(),
                viewPortHandler.contentRight(), viewPortHandler.contentBottom(), linePaint);
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float offset = dp(xAxis.getYOffset());
        float spacing = textPaint.getFontSpacing();
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        for (Float x : getXLabelPositions()) {
            float px = toPixelX(x);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px, viewPortHandler.contentTop(), px, viewPortHandler.contentBottom(), linePaint);
            }
            String label = formatter.getFormattedValue(x, xAxis);
            if (label == null || label.isEmpty()) {
                continue;
            }
            if (bottom) {
                float y = pos == XAxis.XAxisPosition.BOTTOM_INSIDE
                        ? viewPortHandler.contentBottom() - offset
                        : viewPortHandler.contentBottom() + offset + spacing * 0.8f;
                canvas.drawText(label, px, y, textPaint);
            }
            if (top) {
                float y = pos == XAxis.XAxisPosition.TOP_INSIDE
                        ? viewPortHandler.contentTop() + offset + spacing * 0.8f
                        : viewPortHandler.contentTop() - offset;
                canvas.drawText(label, px, y, textPaint);
            }
        }
    }

    private void drawBars(Canvas canvas) {
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            // Each bar of a set gets the set's first colour; MPAndroidChart steps through the
            // set's colour list bar by bar.
            barPaint.setColor(set.getColor());
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF bar = barRect(e);
                canvas.drawRect(bar, barPaint);
                if (!set.isDrawValuesEnabled()) {
                    continue;
                }
                String text = valueText(set, s, e);
                if (!text.isEmpty()) {
                    float y = e.getY() >= 0 ? bar.top - dp(3f) : bar.bottom + textPaint.getTextSize();
                    canvas.drawText(text, bar.centerX(), y, textPaint);
                }
            }
        }
    }
}
