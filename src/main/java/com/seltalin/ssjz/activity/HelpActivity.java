/*
 * Shows a web page in a WebView, loading the "URL" string extra of the launching intent and then
 * asking the page through JavaScript to reload itself. getHTML is a separate blocking helper that
 * fetches a page body as a string over HttpURLConnection. The back icon closes the screen.
 */
package com.seltalin.ssjz.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HelpActivity extends BaseActivity implements View.OnClickListener
{
    WebView wvWeb;

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate ( savedInstanceState );
        setContentView(R.layout.activity_help);

        Bundle bundle = this.getIntent().getExtras();
        // The extras bundle and its "URL" value must be non-null here; an empty string skips
        // loading and leaves the WebView blank.
        String strURL = bundle.getString("URL");
        if(!strURL.equals("")){
            // SINGLE_COLUMN makes the WebView lay the page out in one column as wide as the view.
            wvWeb.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wvWeb.loadUrl(strURL);
            // 通过JS接口强制刷新WebView
            wvWeb.loadUrl("javascript:window.location.reload(true)");
        }
    }

    /**
     * @param localUrl 请求的网址地址
     * @param encode   页面使用的字符编码，否则解析乱码
     */
    private String getHTML ( String localUrl, String encode ) throws Exception
    {
        // Blocks the calling thread until done; a connect that takes more than 5000 ms throws, and
        // any status other than 200 returns null, so a 404 gives null rather than the error page.
        URL		url = new URL ( localUrl );
        //使用HttpURLConnection打开连接
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout( 5000 );
        urlConnection.setRequestMethod( "GET" );
        int responseCode = urlConnection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK)
        {
            InputStream inputStream = urlConnection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len = 0;
            // Copies the body in 1024-byte chunks until read returns -1, then decodes all bytes at
            // once with encode, so multi-byte characters split across chunks still decode
            // correctly.
            while ( ( len = inputStream.read( buff ) ) != -1 )
            {
                baos.write( buff, 0, len );
            }
            String html = new String( baos.toByteArray(), encode );
            inputStream.close();
            baos.close();
            return html;
        }
        return null;
    }

    @Override
    protected void findViewByIDS ()
    {
        wvWeb = findViewById ( R.id.help_frm_webScore );
    }

    @Override
    public void onClick ( View v )
    {
        if (v.getId () == R.id.about_iv_back)
        {
            finish();
        }
    }
}
