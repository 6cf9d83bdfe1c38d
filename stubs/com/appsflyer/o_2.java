// Stand-in for a data class of the attribution SDK, used in place of the real SDK, which is not available here.
package com.appsflyer;

public class o_2 {
}
