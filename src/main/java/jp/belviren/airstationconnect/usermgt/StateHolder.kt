package jp.belviren.airstationconnect.usermgt

/**
 * ユーザー一覧画面への参照を保持するクラス
 */
class StateHolder (
    val state: UserListFragment)
