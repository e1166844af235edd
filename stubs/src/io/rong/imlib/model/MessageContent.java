/* Stand-in for the RongCloud IM SDK's message body type (text and image messages extend it). */
package io.rong.imlib.model;

public abstract class MessageContent {
}
