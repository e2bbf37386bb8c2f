package features

/** The Facebook SDK feature that its feature check turns on, under the name MultiListener uses. */
typealias FeatureToggle = FeatureHandler
