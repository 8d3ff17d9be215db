package com.a1s.naviguide.listeners;

import com.a1s.naviguide.repository.AllReader;

/**
 * Declares no members beyond those inherited from AllReader.
 */
public interface EventListener extends AllReader {}
