package app.telemetry

/** The experiment entries ExperimentManager keeps are the SDK's CacheEntry2 rows (name, scope, region, tags). */
typealias ExperimentEntry = CacheEntry2
