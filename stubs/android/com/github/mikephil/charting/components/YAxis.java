// Stand-in for MPAndroidChart's YAxis (the library is not served): a value axis on the left
// or right side of the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency axisDependency;

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
        xOffset = 0f;
        yOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
