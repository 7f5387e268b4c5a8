// Shared by the three coloring book pages. Taps go to the app as links under HOST; the app's
// WebViewClient handles them and calls the page's functions back.
var HOST = 'http://webgame-host.example/coloringbook/';
var query = new URLSearchParams(location.search);
var store = [];
var unlocked = query.get('isPremium') === '1' ? ['all'] : [];

function go(path) {
  location.href = HOST + path;
}

function $(id) {
  return document.getElementById(id);
}

function button(text, path, cls) {
  var b = document.createElement('button');
  b.textContent = text;
  if (cls) b.className = cls;
  b.onclick = function () { go(path); };
  return b;
}

function isUnlocked(id) {
  return unlocked.indexOf('all') >= 0 || unlocked.indexOf(id) >= 0;
}

// list: [{productId, type, title, price, priceCurrencyCode}], or nothing when no list is stored.
function createStore(list) {
  store = list || [];
  render();
}

// list: ids to unlock; ['all'] unlocks everything.
function unlockCat(list) {
  unlocked = unlocked.concat(list);
  render();
}

// One buy button per store item into the element with the given id.
function renderStore(id) {
  var box = $(id);
  box.textContent = '';
  store.forEach(function (item) {
    box.appendChild(button(item.title + ' ' + item.price, 'action/buy-item/' + item.productId, 'buy'));
  });
}

function showSettings() {
  $('settings').hidden = false;
}

function hideSettings() {
  $('settings').hidden = true;
}
