// Stand-in for TransportFactory (com.google.android.datatransport:transport-api): the type only.
package com.google.android.datatransport

interface TransportFactory
