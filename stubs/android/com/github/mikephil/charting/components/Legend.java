// Stand-in for MPAndroidChart's Legend (the library is not served): the chart's legend,
// kept as an enabled flag; the stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
