package errors

/**
 * Thrown when a value matches none of the branches that were written for it.
 */
class UnmatchedBranchException(branch: Int) : RuntimeException("No branch matched: $branch")
