package dallaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

@RunWith(RobolectricTestRunner.class)
public class CertUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Makes a fresh PKCS12 key file with the running JDK's keytool; a non-zero exit fails the
     * test.
     */
    private File pfx() throws Exception {
        File f = new File(tmp.getRoot(), "zhang.p12");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", f.getPath(), "-storetype", "pkcs12", "-storepass", "123456", "-alias", "seal",
                "-keyalg", "RSA", "-keysize", "1024", "-validity", "30",
                "-dname", "CN=Zhang San, O=Acme, C=CN").redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        return f;
    }

    @Test
    public void readsSerialNameAndCommonNameOfAKeyFile() throws Exception {
        File f = pfx();
        JSONObject info = new JSONObject(new CertUtil().getCertInfo(f.getPath(), "123456"));

        KeyStore ks = KeyStore.getInstance("pkcs12");
        ks.load(new FileInputStream(f), "123456".toCharArray());
        // SN is the serial number in uppercase hex, grouped in fours with no trailing space:
        // 1A2B3C4D5E becomes "1A2B 3C4D 5E".
        String hex = ((X509Certificate) ks.getCertificate("seal")).getSerialNumber().toString(16).toUpperCase();
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            grouped.append(hex.charAt(i));
            if ((i + 1) % 4 == 0 && i != hex.length() - 1) grouped.append(' ');
        }
        assertEquals(grouped.toString(), info.getString("SN"));
        // DN lists the parts in the reverse of the -dname order.
        assertEquals("C=CN, O=Acme, CN=Zhang San", info.getString("DN"));
        assertEquals("Zhang San", info.getString("CN"));

        // A wrong store password gives null rather than an exception.
        assertNull(new CertUtil().getCertInfo(f.getPath(), "wrong"));
    }
}
