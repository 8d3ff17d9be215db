/*
 * Event with no payload beyond the base action type and timestamp.
 */
package com.a1s.naviguide.entity.event

class ApplicationStartEvent : Event("APPLICATION_START")
