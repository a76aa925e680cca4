package talrilia.fml.runner;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The wrapper's own MACD example computes: its last output, ending in COLORSTICK, is answered as sticks from 0.
 * Run in Robolectric's class loader, as the app loads the engine: a library loaded outside it could not be loaded
 * by the app's tests again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HXFmlRunnerTest {

    static {
        System.loadLibrary("hxfml");
    }

    private static JSONArray values(JSONObject array) throws Exception {
        return array.getJSONArray("data_array");
    }

    @Test
    public void theMacdExampleAnswersItsColorStickAsSticksOfTwiceDiffLessDea() throws Exception {
        HXFmlRunner r = new HXFmlRunner();
        r.MACD_SetFormula();
        r.MACD_SetData();
        JSONObject result = new JSONObject(r.Execute());

        assertEquals(0, result.getInt("err_code"));
        assertEquals(3, result.getInt("result_num"));
        JSONArray outputs = result.getJSONArray("result_info");
        assertEquals("DIFF\u548c", outputs.getJSONObject(0).getString("name"));
        JSONArray diff = values(outputs.getJSONObject(0).getJSONObject("data_result"));
        JSONArray dea = values(outputs.getJSONObject(1).getJSONObject("data_result"));
        JSONObject macd = outputs.getJSONObject(2);
        assertEquals("MACD\u98de", macd.getString("name"));
        assertEquals(1, macd.getInt("draw_type"));
        assertEquals(1, macd.getInt("drawitem_type"));
        JSONArray sticks = macd.getJSONArray("draw_result");
        assertEquals(4, sticks.length());
        for (int i = 0; i < 10; i++) {
            assertEquals(1, values(sticks.getJSONObject(0)).getDouble(i), 0);
            assertEquals(0, values(sticks.getJSONObject(1)).getDouble(i), 0);
            assertEquals(2 * (diff.getDouble(i) - dea.getDouble(i)), values(sticks.getJSONObject(2)).getDouble(i), 1e-6);
        }
        assertEquals(1.2835587, values(sticks.getJSONObject(2)).getDouble(9), 1e-6);
        r.Release();
    }
}
