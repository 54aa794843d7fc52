/*
 * Stand-in for the config FTP server: Apache FtpServer on 127.0.0.1 port 21 (the port FtpClient
 * fixes), serving one folder to one user.
 */
package standin;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpStandIn {
    private final FtpServer server;

    public FtpStandIn(File home, String user, String password) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(21);
        factory.addListener("default", listener.createListener());
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(home.getAbsolutePath());
        account.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(account);
        server = factory.createServer();
        server.start();
    }

    public void stop() {
        server.stop();
    }
}
