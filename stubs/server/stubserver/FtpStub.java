// Part of the server stand-in: the app's FTP server for photo attachments (FTPBaby), on Apache
// FtpServer, with one user who may write, storing files under a folder of its own.
package stubserver;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.util.Collections;

public final class FtpStub {
    /** The user FTPBaby logs in as by default. */
    public static final String USER = "ssjz";
    public static final String PASSWORD = "ssjz";

    private final FtpServer server;
    private final Listener listener;
    private final File root;

    private FtpStub(int port, File root) throws FtpException {
        this.root = root;
        root.mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setPort(port);
        listener = lf.createListener();
        factory.addListener("default", listener);
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(root.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        users.save(user);
        factory.setUserManager(users);
        server = factory.createServer();
        server.start();
    }

    /** Starts on the port (0 = any free port), storing files under root. */
    public static FtpStub start(int port, File root) {
        try {
            return new FtpStub(port, root);
        } catch (FtpException e) {
            throw new IllegalStateException("stub FTP server could not start: " + e.getMessage(), e);
        }
    }

    public int getPort() {
        return listener.getPort();
    }

    public File getRoot() {
        return root;
    }

    public void stop() {
        server.stop();
    }
}
