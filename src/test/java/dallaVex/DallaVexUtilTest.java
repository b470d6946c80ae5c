package dallaVex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DallaVexUtilTest {

    @Test
    public void aCrossPageSealNeedsSeveralPagesAndMode2() {
        // The fourth and fifth arguments give the page range: 3 to 3 is one page, and 1 to 3 is
        // several.
        DallaVexUtil util = new DallaVexUtil();
        // a cross-page seal over a single page is refused before the engine is asked
        assertEquals(-911, util.addSealQF("seal", "/k.pfx", "", 3, 3, 10, 20, 30, 2));
        // any mode but 2 places no seal
        assertEquals(0, util.addSealQF("seal", "/k.pfx", "", 1, 3, 10, 20, 30, 1));
    }
}
