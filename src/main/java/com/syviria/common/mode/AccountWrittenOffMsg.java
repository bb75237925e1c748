/*
 * Empty class with no fields or methods, so an instance carries only its type.
 */
package com.syviria.common.mode;

public class AccountWrittenOffMsg {
}
