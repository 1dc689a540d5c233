/*
 * Checks the environment-check logic against a fake Windows layout in a temporary folder: a Java
 * folder, a Windows folder with system32, and a registry kept in a file. setUp points system
 * properties at these places and tearDown clears all of them, so no test sees another's settings.
 * Each test builds the Java home it needs and asks JavaEnvCheckLogic for the Java state, or
 * InstallCheckLogic whether anything is still to install, with install logic run in between.
 */
package com.velrafen.sosia.pos.envCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.velrafen.sosia.pos.envCheck.logic.CommApiInstallLogic;
import com.velrafen.sosia.pos.envCheck.logic.InstallCheckLogic;
import com.velrafen.sosia.pos.envCheck.logic.JavaEnvCheckLogic;
import com.velrafen.sosia.pos.envCheck.logic.JavaEnvCheckLogic.JavaEnvType;
import com.velrafen.sosia.pos.envCheck.logic.JavaInstallLogic;
import com.velrafen.sosia.pos.envCheck.logic.MsvcInstallLogic;
import com.velrafen.sosia.pos.util.WinRegistry;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EnvCheckTest {

    /**
     * Every property a test may set; tearDown clears each one, including the download base URL
     * that only the download test sets.
     */
    private static final String[] PROPS = {"winregistry.file", "windir", "envCheck.x32JavaDir",
        "envCheck.downloadDirectory", "envCheck.downloadBaseURL"};
    /**
     * Key whose default value, the empty value name, holds the command that opens jnlp files; the
     * tests write and read it under the same root number.
     */
    private static final String JNLP_KEY = "SOFTWARE\\Classes\\JNLPFile\\Shell\\Open\\Command";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File javaDir;
    private File windir;

    @Before
    public void setUp() throws Exception {
        javaDir = tmp.newFolder("Java");
        windir = tmp.newFolder("Windows");
        // system32 is made up front; the msvcr71 test expects the DLL to land in it.
        new File(windir, "system32").mkdir();
        System.setProperty("winregistry.file", new File(tmp.getRoot(), "registry.properties").getPath());
        System.setProperty("windir", windir.getPath());
        System.setProperty("envCheck.x32JavaDir", javaDir.getPath());
        // Each path lies in the temporary folder, which JUnit makes new for every test.
        System.setProperty("envCheck.downloadDirectory", new File(tmp.getRoot(), "download").getPath());
    }

    @After
    public void tearDown() {
        for (String p : PROPS) {
            System.clearProperty(p);
        }
    }

    /** 32bit の jre7 フォルダ（java -version が 1.7.0_55 を返す）を作ります。 */
    private File newJre7() throws Exception {
        File home = new File(javaDir, "jre7");
        new File(home, "lib/ext").mkdirs();
        File bin = new File(home, "bin");
        bin.mkdirs();
        // java.exe is only an empty marker; the shell script named java beside it prints the
        // version, on standard error as java -version does.
        new File(bin, "java.exe").createNewFile();
        File java = new File(bin, "java");
        Files.write(java.toPath(), "#!/bin/sh\necho 'java version \"1.7.0_55\"' >&2\n".getBytes(StandardCharsets.UTF_8));
        // Without the executable bit the script could not be run.
        java.setExecutable(true);
        return home;
    }

    /** jre7 を作り jnlp に関連付けて、Java 状態を OK にします。 */
    private File attachedJre7() throws Exception {
        File home = newJre7();
        new JavaEnvCheckLogic().attachToJnlp();
        return home;
    }

    @Test
    public void noJava7IsNewInstall() {
        // With an empty Java folder and no jnlp entry, the state is NEW_INSTALL and an install is
        // needed.
        assertEquals(JavaEnvType.NEW_INSTALL, new JavaEnvCheckLogic().getJavaEnvType());
        assertTrue(new InstallCheckLogic().needInstall());
    }

    @Test
    public void attachedOldJavaIsOldMajorVersion() throws Exception {
        // The old JRE lies outside the 32bit Java folder; only the jnlp association written below
        // points at it.
        File jre6 = new File(tmp.getRoot(), "jre1.6.0_45");
        new File(jre6, "bin").mkdirs();
        new File(jre6, "bin/java.exe").createNewFile();
        // The value has the quoted form that attachToJnlp writes, as the next test checks: the
        // javaws.exe path, then "%1".
        WinRegistry.createAndWriteStringValue(-2147483646, JNLP_KEY, "",
                "\"" + jre6.getPath() + "/bin/javaws.exe\" \"%1\"");

        assertEquals(JavaEnvType.OLD_MAJOR_VERSION, new JavaEnvCheckLogic().getJavaEnvType());
    }

    @Test
    public void notAttachedJava7IsOkAfterAttach() throws Exception {
        File home = newJre7();
        JavaEnvCheckLogic logic = new JavaEnvCheckLogic();
        // The jre7 is found in the 32bit folder, but no jnlp entry names it yet.
        assertEquals(JavaEnvType.NOT_ATTACHED, logic.getJavaEnvType());
        assertEquals(7, logic.getX32Java7Configuration().getMajorVersion());

        logic.attachToJnlp();

        assertEquals("\"" + home.getAbsolutePath() + "/bin/javaws.exe\" \"%1\"",
                WinRegistry.readString(-2147483646, JNLP_KEY, ""));
        JavaEnvCheckLogic after = new JavaEnvCheckLogic();
        assertEquals(JavaEnvType.OK, after.getJavaEnvType());
        assertEquals(home.getAbsolutePath(), after.getJnlpAttachedJavaConfiguration().getJavaHome());
    }

    @Test
    public void installerDownloadsFromServerAndMissingFileFails() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only paths under /file/ get a body; a request under /missing/ matches no context, so
        // HttpServer answers 404.
        server.createContext("/file/", exchange -> {
            byte[] body = "installer".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File downloaded = new File(InstallConfiguration.get().getDownloadDirectory(),
                    InstallConfiguration.get().getJavaInstallerFilename());

            // The base URL is set before each new JavaInstallLogic, so each call downloads from
            // the URL given just above it.
            System.setProperty("envCheck.downloadBaseURL", base + "/missing/");
            assertFalse(new JavaInstallLogic().downloadInstaller());
            // list() would be null if the directory were missing, so the failed download must
            // leave it present and empty.
            assertEquals(0, downloaded.getParentFile().list().length);

            System.setProperty("envCheck.downloadBaseURL", base + "/file/");
            assertTrue(new JavaInstallLogic().downloadInstaller());
            assertEquals("installer", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void commApiFilesLandAndCheckFindsThem() throws Exception {
        File home = attachedJre7();
        // With the C runtime already in place, needInstall still reports true until the comm API
        // is installed.
        new MsvcInstallLogic().install();
        assertTrue(new InstallCheckLogic().needInstall());

        new CommApiInstallLogic(home.getPath(), false).install();

        // The jar, the properties file and three DLLs must land under the Java home passed to
        // CommApiInstallLogic.
        for (String f : new String[] {"lib/ext/comm.jar", "lib/javax.comm.properties", "bin/win32com.dll",
            "bin/rxtxParallel.dll", "bin/rxtxSerial.dll"}) {
            assertTrue(f, new File(home, f).isFile());
        }
        assertFalse(new InstallCheckLogic().needInstall());
    }

    @Test
    public void msvcr71LandsInSystem32AndCheckFindsIt() throws Exception {
        File home = attachedJre7();
        // Mirror of the test above: comm API first, so the missing msvcr71.dll keeps needInstall
        // true.
        new CommApiInstallLogic(home.getPath(), false).install();
        assertTrue(new InstallCheckLogic().needInstall());

        new MsvcInstallLogic().install();

        assertTrue(new File(windir, "system32/msvcr71.dll").isFile());
        assertFalse(new InstallCheckLogic().needInstall());
    }
}
