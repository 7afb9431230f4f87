/*
 * Passes the page value objects through a real Parcel and checks that ids, nested lists, banners
 * and JSON-parsed settings read back intact. Each test builds an object from a JSON string, sends
 * it through roundTrip, and joins a few getters into one string. A single assertion therefore
 * shows every field that came back wrong.
 */
package com.meta.movio.pages;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;

import com.meta.movio.pages.vo.DigitalExibithionPageVO;
import com.meta.movio.pages.vo.EntityChildPageVO;
import com.meta.movio.pages.vo.EntityChildSelectedVO;
import com.meta.movio.pages.vo.ExibithionPageVO;
import com.meta.movio.pages.vo.GrafoPageVO;
import com.meta.movio.pages.vo.StoryVO;
import com.meta.movio.pages.vo.TimelinePageVO;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page data passed in a real Parcel (as on a process restore or between activities) comes back whole. */
@RunWith(RobolectricTestRunner.class)
public class PageDataParcelTest {

    /**
     * Writes the object with its class name and rewinds to position 0 so the read starts at the
     * first byte. It then reads the object back with the test's class loader, and the parcel is
     * recycled even when the read throws. The unchecked cast assumes the class that comes back is
     * the class that was written.
     */
    @SuppressWarnings("unchecked")
    static <T extends Parcelable> T roundTrip(T data) {
        Parcel p = Parcel.obtain();
        try {
            p.writeParcelable(data, 0);
            p.setDataPosition(0);
            return (T) p.readParcelable(PageDataParcelTest.class.getClassLoader());
        } finally {
            p.recycle();
        }
    }

    @Test
    public void entityChildrenKeepTheirIdsSubtitleGraphAndRelations() throws Exception {
        // The child has one relation group, "coins", holding one entry with document id 102.
        EntityChildPageVO child = new EntityChildPageVO("C", 101, 7, "{\"text\":\"x\",\"subtitle\":\"S\",\"graph\":\"g.svg\",\"relations\":"
                + "[{\"coins\":[{\"title\":\"Owl\",\"image\":\"\",\"entityTypeId\":\"3\",\"document_id\":\"102\"}]}]}");
        EntityChildSelectedVO back = roundTrip(new EntityChildSelectedVO(new ArrayList<>(Arrays.asList(child)), 101));
        EntityChildPageVO c = back.getEntityChilds().get(0);
        // Joins document id, menu id, subtitle and graph file name so that one comparison covers
        // all four.
        assertEquals("101 7 S g.svg", c.getDocumentId() + " " + c.getMenuId() + " " + c.getSubtitle() + " " + c.getGraphFilename());
        assertEquals("102", c.getRelations().get("coins").get(0).getDocumentId());
    }

    @Test
    public void exhibitionsKeepTheirMapFlagBannerTextsAndImages() throws Exception {
        ExibithionPageVO back = roundTrip(new ExibithionPageVO("Show", "{\"geo\":\"37.97\",\"banner\":{\"fileName\":\"a.png\",\"title\":\"B\"},"
                + "\"town\":\"Athens\",\"address\":\"Street 1\",\"date\":\"2024\",\"sponsor1\":\"Bank\"}"));
        // The geo value here holds a single number, and the map flag reads false after the trip.
        assertFalse(back.isMapsEnabled());
        assertEquals("a.png Athens Street 1 2024 Bank", back.getBanner().getFileName() + " " + back.getTown() + " " + back.getAddress() + " "
                + back.getData() + " " + back.getSponsor1());
        DigitalExibithionPageVO digital = roundTrip(new DigitalExibithionPageVO("Virtual", "{\"description\":\"D\",\"images\":[{\"fileName\":\"a.png\",\"title\":\"A\"}]}"));
        // getImmagini returns the list parsed from the "images" array.
        assertEquals("Virtual D a.png", digital.getTitle() + " " + digital.getDescription() + " " + digital.getImmagini().get(0).getFileName());
    }

    @Test
    public void graphAndTimelinePagesKeepTheirSettings() throws Exception {
        assertEquals(4, roundTrip(new GrafoPageVO("G", "{\"entitySelect\":4,\"text\":\"t\"}")).getEntitySelect());
        String json = "{\"text\":\"t\",\"timeline\":{},\"timeline-width\":\"800\",\"timeline-height\":\"600\"}";
        TimelinePageVO t = roundTrip(new TimelinePageVO("T", json));
        // Width 800 and height 600 are parsed from string fields, and the raw JSON must also come
        // back unchanged.
        assertEquals("800 600 " + json, t.getTimelineWidth() + " " + t.getTimelineHeigth() + " " + t.getJsonString());
    }

    @Test
    public void aStoryWithoutATypeKeepsItsDocuments() throws Exception {
        StoryVO back = roundTrip(new StoryVO(new JSONObject("{\"title\":\"T\",\"subtitle\":\"S\",\"text\":\"x\",\"textAfter\":\"\",\"url\":\"\","
                + "\"documents\":[{\"title\":\"Catalogue\",\"id\":12}]}")));
        // With no "type" key the type reads back as null, and the read still restores the
        // documents.
        assertNull(back.getType());
        assertEquals("Catalogue 12", back.getDocuments().get(0).getTitle() + " " + back.getDocuments().get(0).getId());
    }
}
