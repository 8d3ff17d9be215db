/*
 * Opens the app's Room database under Robolectric with a plain Application, so the app's own
 * startup and backend do not run. It exercises three DAOs with round trips: insert, read back,
 * compare and delete. Each test gets a fresh database from DatabaseFactory in open and closes it
 * in close. Every DAO call runs on a worker thread through onIo.
 */
package com.a1s.naviguide.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.RoomDatabase;

import org.robolectric.RuntimeEnvironment;

import com.a1s.naviguide.data.internal.DatabaseFactory;
import com.a1s.naviguide.entity.Card;
import com.a1s.naviguide.entity.Mall;
import com.a1s.naviguide.entity.StoreNetwork;
import com.a1s.naviguide.entity.SpecialOffer;
import com.a1s.naviguide.entity.misc.DaySchedule;
import com.a1s.naviguide.entity.misc.GeoPoint;
import com.a1s.naviguide.entity.misc.OfferType;
import com.a1s.naviguide.entity.misc.Schedule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Executors;

/** The database the app makes stores and reads malls, offers and coupons through its DAOs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {
    private AppDatabase db;

    @Before
    public void open() {
        db = DatabaseFactory.createDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        ((RoomDatabase) db).close();
    }

    /**
     * Two calls with the same id and name build equal malls, and the read-back check depends on
     * that. The geolocation and the schedule, six equal days and a null seventh, are set so the
     * comparison also covers those fields.
     */
    private static Mall mall(long id, String name) {
        Mall mall = new Mall(id);
        mall.setName(name);
        mall.setGeolocation(new GeoPoint(55.75, 37.61));
        DaySchedule day = new DaySchedule("10:00", "22:00");
        mall.setSchedule(new Schedule(day, day, day, day, day, day, null));
        return mall;
    }

    /** Room refuses the main thread, so each test runs where the app runs its queries. */
    private static void onIo(Runnable body) throws Exception {
        // get blocks until the body finishes and rethrows any assertion failure wrapped in
        // ExecutionException, so a failed check still fails the test.
        Executors.newSingleThreadExecutor().submit(body).get();
    }

    @Test
    public void mallsAreStoredReplacedAndReadBack() throws Exception {
        onIo(() -> {
            // Trace: ids 1 and 2 go in, then id 2 again under a new name. The count stays at 2 and
            // the new name is read back, so an insert with an existing id replaces the row.
            db.mallDao().insertAll(mall(1, "Central"), mall(2, "River"));
            db.mallDao().insert(mall(2, "River Mall"));

            List<Mall> malls = db.mallDao().all().blockingGet();
            assertEquals(2, malls.size());
            Mall river = db.mallDao().get(2).blockingGet();
            assertEquals("River Mall", river.getName());
            assertEquals(mall(2, "River Mall"), river);

            db.mallDao().deleteAll();
            assertTrue(db.mallDao().all().blockingGet().isEmpty());
        });
    }

    @Test
    public void offerKeepsItsTypeMallAndNetwork() throws Exception {
        onIo(() -> {
            SpecialOffer offer = new SpecialOffer();
            offer.setId(7);
            offer.setInfo("Two for one");
            offer.setDateStart(1000L);
            offer.setType(new OfferType(4985, "Sale", null, "#FF0000"));
            offer.setMall(mall(1, "Central"));
            StoreNetwork network = new StoreNetwork(3);
            network.setName("Shoes & Co");
            // With a network set, the asserts show that the offer's name and owner come from the
            // network: its name is Shoes & Co, not the info text, and its owner is NETWORK.
            offer.setNetwork(network);
            db.offerDao().insert(offer);

            SpecialOffer read = db.offerDao().get(7).blockingGet();
            assertEquals(offer, read);
            assertEquals("Shoes & Co", read.getName());
            assertEquals(SpecialOffer.OfferOwner.NETWORK, read.getOwner());
            assertEquals(1, db.offerDao().all().blockingGet().size());
        });
    }

    @Test
    public void couponsAreSavedAndDeleted() throws Exception {
        onIo(() -> {
            Card first = new Card();
            first.setId(11);
            first.setName("10% off");
            first.setNominalValue(10);
            Card second = new Card();
            second.setId(12);
            // The second card has only an id. Deleting id 11 must leave exactly that card, id 12.
            db.couponDao().insert(first, second);

            assertEquals("10% off", db.couponDao().getById(11).blockingGet().getName());
            db.couponDao().deleteById(11);
            List<Card> left = db.couponDao().getAll().blockingGet();
            assertEquals(1, left.size());
            assertEquals(12, left.get(0).getId());
        });
    }
}
