// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib), written for this project: the app
// only keeps a field of this type and never builds one, so the class holds no members.
package com.allenliu.versionchecklib.v2.builder;

public class DownloadBuilder {
}
