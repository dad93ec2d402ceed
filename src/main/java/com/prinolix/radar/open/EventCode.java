/*
 * Empty class that declares no fields, constants or methods.
 */
package com.prinolix.radar.open;

public class EventCode {
}
