/*
 * Holds the server, port, path and version of a payment web endpoint and joins them into an
 * address string.
 */
package com.velravik.sdk.platform.entity.cloud;

public class PayWebServer {
    public String mServer;
    public int mPort;
    public String mPath;
    public PayWebServer(String server,int port,String path, int version)
    {
        this.mServer = server;
        this.mPort = port;
        this.mPath = path;
        this.version = version;
    }
    public String getServer()
    {
        return mServer;
    }
    public int getPort()
    {
        return mPort;
    }
    public String getPath()
    {
        return mPath;
    }
    public int getVersion()
    {
        return version;
    }
    public String getUrlString()
    {
        // Only a colon is inserted between server and port, and nothing is inserted before the
        // path, so server "srv", port 8080 and path "/pay" give "srv:8080/pay". Any scheme must
        // already be part of server, and getUrlStringWithPath builds the same string with the
        // given path instead.
        return mServer + ":" + mPort + mPath;
    }
    public String getUrlStringWithPath(String path)
    {
        return mServer + ":" + mPort + path;
    }

    public void setServer(String server)
    {
        this.mServer = server;
    }

    public void setPort(int port)
    {
        this.mPort = port;
    }

    public void setPath(String path)
    {
        this.mPath = path;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }
    public int version;
}
