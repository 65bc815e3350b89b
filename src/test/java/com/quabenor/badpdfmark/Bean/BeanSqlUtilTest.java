/*
 * Checks the record stores: history rows are keyed by PDF path and updated in place, mark rows are
 * deleted by their ID, and the lists that searchAll returns can be changed by the caller.
 */
package com.quabenor.badpdfmark.Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BeanSqlUtilTest {

    @Test
    public void historyKeyedByPathAndMarksDeletedById() {
        HistoryBeanSqlUtil history = HistoryBeanSqlUtil.getInstance();
        history.add(new HistoryBean(null, "/sd/a.pdf", "a.pdf", "", 1, 5, "t1"));
        history.add(new HistoryBean(null, "/sd/b.pdf", "b.pdf", "", 0, 2, "t1"));
        history.add(new HistoryBean(null, "/sd/a.pdf", "a.pdf", "", 4, 6, "t2"));
        List<HistoryBean> all = history.searchAll();
        // Adding a.pdf twice leaves one row, holding the values of the later add: page 4 of 6.
        assertEquals(2, all.size());
        HistoryBean a = history.searchByID("/sd/a.pdf");
        assertEquals(4, a.getPageRead());
        assertEquals(6, a.getPageAll());
        assertNull(history.searchByID("/sd/none.pdf"));
        // Taking an entry out of the returned list must not throw; the next searchAll still counts
        // from the store.
        all.remove(0);

        history.delByPath("/sd/a.pdf");
        assertNull(history.searchByID("/sd/a.pdf"));
        all = history.searchAll();
        assertEquals(1, all.size());
        assertEquals("/sd/b.pdf", all.get(0).getPdfPath());
        history.delAll();
        assertTrue(history.searchAll().isEmpty());

        MarkBeanSqlUtil marks = MarkBeanSqlUtil.getInstance();
        marks.add(new MarkBean(null, "/m/1.png", "/m/1.png", "/m/1.png", "1"));
        marks.add(new MarkBean(null, "/m/2.png", "/m/2.png", "/m/2.png", "2"));
        List<MarkBean> list = marks.searchAll();
        // delByPath is given the first mark's ID; since rows come back in the order they were
        // added, /m/2.png is the one that remains.
        marks.delByPath(list.get(0).getMarkID());
        list = marks.searchAll();
        assertEquals(1, list.size());
        assertEquals("/m/2.png", list.get(0).getMarkPath());
        list.clear();
        // Adding to the returned list must not throw, so searchAll cannot hand back an
        // unmodifiable list.
        SignBeanSqlUtil.getInstance().searchAll().add(null);
    }
}
