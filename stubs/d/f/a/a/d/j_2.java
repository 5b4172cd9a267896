// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data.LineData, shortened
// d.f.a.a.d.j_2): the data sets of a line chart.
package d.f.a.a.d;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class j_2 {
    private final List<k_2> dataSets;

    public j_2(k_2... sets) {
        dataSets = Collections.unmodifiableList(Arrays.asList(sets));
    }

    public List<k_2> getDataSets() {
        return dataSets;
    }
}
