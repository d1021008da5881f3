/*
 * Checks DYUpdateStrategy.isUpdatable against entities built by entity(). An update is expected
 * only when the entity is enabled, its comma-separated channel list contains the installed
 * channel, and its versionCode is higher than the installed one.
 */
package com.tellatec.updateservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tellatec.updateservice.data.model.UpdateEntity;
import com.tellatec.updateservice.strategy.DYUpdateStrategy;

import component.toolkit.utils.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYUpdateStrategyTest {
    private final DYUpdateStrategy strategy = new DYUpdateStrategy();

    @Before
    public void setUp() {
        // Runs before each test, so App's singleton already holds Robolectric's application
        // whenever isUpdatable is called.
        App.getInstance().setApp(RuntimeEnvironment.getApplication());
    }

    /** The installed app is versionCode 1 on the default channel "dangbei". */
    private static UpdateEntity entity(String channels, int versionCode) {
        UpdateEntity entity = new UpdateEntity();
        entity.isEnable = true;
        entity.channelId = channels;
        entity.versionCode = versionCode;
        return entity;
    }

    @Test
    public void newerVersionForThisChannelIsOffered() {
        // The installed channel is the second entry of the list, so the match is made per entry
        // and not only on the first one.
        assertTrue(strategy.isUpdatable(entity("tv_online,dangbei", 2)));
    }

    @Test
    public void sameOrOlderVersionIsRefused() {
        // versionCode 1 equals the installed one, so no update is offered.
        assertFalse(strategy.isUpdatable(entity("dangbei", 1)));
    }

    @Test
    public void otherChannelOrDisabledIsRefused() {
        // Version 2 is newer, but the list lacks the installed channel.
        assertFalse(strategy.isUpdatable(entity("tv_online", 2)));
        UpdateEntity disabled = entity("dangbei", 2);
        // Only isEnable differs from an entity that would otherwise pass.
        disabled.isEnable = false;
        assertFalse(strategy.isUpdatable(disabled));
    }
}
