/*
 * Checks that the Application Robolectric builds from the manifest is an App that has run its
 * start-up steps. It must be the same instance that App.getInstance and AppContextHelper return,
 * and the key-value config store must exist.
 */
package com.obrirex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.obrirex.application.App;
import com.obrirex.database.TJSKVConfigImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void applicationFromTheManifestRunsItsInitSteps() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertSame(app, AppContextHelper.getContext());
        assertNotNull(TJSKVConfigImpl.getTjsConfigImpl());
    }
}
