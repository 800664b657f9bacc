// Stand-in for the GeTui push SDK (not served): the result of a command to the GeTui service.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
