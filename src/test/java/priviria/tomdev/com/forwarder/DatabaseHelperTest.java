package priviria.tomdev.com.forwarder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import priviria.tomdev.com.forwarder.model.Configuration;
import priviria.tomdev.com.forwarder.model.DraftEmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static priviria.tomdev.com.forwarder.Screens.db;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void draftEmailsAreInsertedUpdatedListedAndDeleted() {
        DraftEmail draftEmail = new DraftEmail();
        draftEmail.setUser("me@gmail.com");
        draftEmail.setPass("secret");
        draftEmail.setSender("Bank");
        draftEmail.setRecipient("boss@example.com");
        draftEmail.setSubject("SMS from Bank");
        draftEmail.setBody("Your code is 1234");
        db().InsertDraftEmail(draftEmail);

        draftEmail.setSubject("Forwarded");
        assertEquals(1, db().UpdateDraftEmail(draftEmail));
        List<DraftEmail> drafts = db().getAllDraftEmail();
        assertEquals(1, drafts.size());
        DraftEmail saved = drafts.get(0);
        assertEquals(draftEmail.getID(), saved.getID());
        assertEquals("me@gmail.com", saved.getUser());
        assertEquals("secret", saved.getPass());
        assertEquals("Bank", saved.getSender());
        assertEquals("boss@example.com", saved.getRecipient());
        assertEquals("Forwarded", saved.getSubject());
        assertEquals("Your code is 1234", saved.getBody());

        db().DeleteDraftEmail(saved);
        assertTrue(db().getAllDraftEmail().isEmpty());
    }

    @Test
    public void failedSourceQueryGivesEmptyListAndIsReported() {
        DatabaseHelper databaseHelper = db();
        databaseHelper.getWritableDatabase().execSQL("DROP TABLE " + DatabaseHelper.SourceSMSTable);

        assertTrue(databaseHelper.getAllSourceSMSByConfigID("c1").isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseCrash").size());
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrash").get(0).throwable.getMessage().contains(DatabaseHelper.SourceSMSTable));
    }

    @Test
    public void configurationWithATakenNameIsNotInsertedAgain() {
        for (String id : new String[]{"c1", "c2"}) {
            Configuration configuration = new Configuration();
            configuration.setId(id);
            configuration.SetConfigName("Work");
            db().InsertConfiguration(configuration);
        }

        assertEquals(1, db().getAllConfiguration().size());
        assertEquals("c1", db().getAllConfiguration().get(0).getID());
    }

    @Test
    public void nextConfigIdIsTheNumericallyLargestId() {
        for (String id : new String[]{"9", "10"}) {
            Configuration configuration = new Configuration();
            configuration.setId(id);
            configuration.SetConfigName("Config " + id);
            db().InsertConfiguration(configuration);
        }

        assertEquals(10, db().getNextConfigID());
    }
}
