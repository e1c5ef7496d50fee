// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: the page-event client the app
// subclasses; it is the platform WebViewClient.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
